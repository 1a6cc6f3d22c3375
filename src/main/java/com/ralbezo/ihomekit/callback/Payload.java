package com.ralbezo.ihomekit.callback;

/**
 * What a dialog hands to the action of the button that was pressed (the dialog itself).
 */
public interface Payload {
}
