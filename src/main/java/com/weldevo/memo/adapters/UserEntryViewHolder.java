/*
 * Holds the three text views of one user entry row for reuse.
 */
package com.weldevo.memo.adapters;

import android.widget.TextView;

class UserEntryViewHolder {
    public TextView name;
    public TextView points;
    public TextView place;
}
