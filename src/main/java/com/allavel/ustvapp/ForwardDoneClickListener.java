package com.allavel.ustvapp;

import android.view.View;

class ForwardDoneClickListener  implements View.OnClickListener {
	final BlogForwardSuccessCallback owner;
	
	ForwardDoneClickListener(BlogForwardSuccessCallback blogforwardsuccesscallback) {
		this.owner = blogforwardsuccesscallback;
	}
	
	@Override
	public void onClick(View view) {
		// Closes the forward screen, reached through the success callback and then the click
		// listener.
		owner.owner.activity.finish();		
	}

}
