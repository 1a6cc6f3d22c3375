/*
 * Click listener that closes the product introduction page by calling closePage on the given
 * activity.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.view.View;

class ProductIntroClickListener implements View.OnClickListener {
    final Product_Introduction activity;

    ProductIntroClickListener(Product_Introduction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closePage();
    }
}
