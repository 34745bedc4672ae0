/*
 * Not-share listener shown after a successful forward; it finishes the blog forward activity
 * through its two owner links.
 */
package com.allavel.ustvapp;

import android.view.View;

class ForwardDoneClickListener  implements View.OnClickListener {
	final BlogForwardSuccessCallback owner;
	
	ForwardDoneClickListener(BlogForwardSuccessCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		owner.owner.activity.finish();		
	}

}
