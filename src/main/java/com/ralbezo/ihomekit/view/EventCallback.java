/*
 * A single action with no arguments, which callers run through perform.
 */
package com.ralbezo.ihomekit.view;

public interface EventCallback {
    public void perform();
}
