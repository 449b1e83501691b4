/*
 * Opens the context menu of the tapped row's content view, taken from the ViewHolder captured at
 * bind time; the adapter is only stored.
 */
package com.qq.tpai.activity;

import android.view.View;

 class CommentMenuClickListener implements View.OnClickListener {
     
    final CommentListAdapter adapter;
    final ViewHolder holder;
    
     CommentMenuClickListener(CommentListAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
         holder.content.showContextMenu();
     }
 }
