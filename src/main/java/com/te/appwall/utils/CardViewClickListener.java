/*
 * Callback that receives the adapter position of a card the user tapped.
 */
package com.te.appwall.utils;

public interface CardViewClickListener {
    void onCardViewClicked(int position);
}
