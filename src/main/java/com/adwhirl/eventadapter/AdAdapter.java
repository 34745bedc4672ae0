/*
 * Defines a disposable ad adapter and a base class that links an ad network's callbacks to an
 * AdWhirlLayout held only through a weak reference. Each helper first resolves the layout and does
 * nothing if it has been collected, so callers need no null checks. The constructor calls the
 * subclass's initialize after the reference and flag are set. Because this happens inside the
 * superclass constructor, initialize runs before any subclass field initializers.
 */
package com.adwhirl.eventadapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.adwhirl.AdWhirlLayout;

import java.lang.ref.WeakReference;

public interface AdAdapter {
	void dispose();
	abstract class AdapterBase implements AdAdapter {
		/**
		 * A WeakReference does not keep the layout alive, so every access goes through getLayout.
		 */
		private WeakReference<AdWhirlLayout> layoutRef = null;
		private boolean rollover = false;

		public AdapterBase(AdWhirlLayout adWhirlLayout, Object container) {
			this.layoutRef = new WeakReference< AdWhirlLayout>(adWhirlLayout);
			this.rollover = false;
			initialize(container);
		}
		
		public AdWhirlLayout getLayout(){
			// Returns null once the layout has been garbage collected.
			return layoutRef.get();
		}

		/**
		 * Nothing happens when the layout is gone. Otherwise the view is wrapped in a g runnable
		 * and posted to b rather than added directly.
		 */
		public void postView(ViewGroup view){
			final AdWhirlLayout layout = getLayout();
			if(layout != null){
				layout.j.e();
				AdWhirlLayout.g viewRunnable = layout.new g(view);
				layout.b.post(viewRunnable);
			}
		}
		
		protected abstract void initialize(Object container);
		
		protected final void logDebug(String info){
			Log.d("AdWhirl SDK", info);
		}
		
		public void setRollover(boolean value){
			this.rollover = value;
		}
		
		/**
		 * Only a null or GONE view counts as hidden, so an INVISIBLE view still returns true.
		 */
		protected boolean isVisible(View view){
			/*
			 * Check whether the view is still shown to the user.
			 */
			return view != null && view.getVisibility() != View.GONE;
		}
		
		public Activity getActivity(){
			final AdWhirlLayout layout = getLayout();
			// Returns null when the layout has been collected, otherwise whatever the layout's a
			// yields.
			return layout != null ? layout.a.get() : null;
		}
		
		public boolean isRollover(){
			return this.rollover;
		}
		
		/**
		 * Leaves the rollover flag unchanged, so callers set it themselves after calling this.
		 */
		public void doRollover(){
			if(DebugCheck.isDebug()){
				
			}
			final AdWhirlLayout layout = getLayout(); 
			if(layout != null){
				layout.c();
			}
		}
		
		@Override
		public void dispose() {
			final AdWhirlLayout layout = getLayout();
			if(layout != null){
				layout.removeAllViews();
			}
		}
		
		public void refresh(){
			final AdWhirlLayout layout =  getLayout();
			if(layout!= null ){
				layout.j.e();
				showLayout();
			}
		}

		public void showLayout(){
			final AdWhirlLayout layout =  getLayout();
			if(layout != null){
				layout.d();
			}
		}
		
		public void notifyClicked(){
			final AdWhirlLayout layout =  getLayout();
			if(layout != null){
				layout.e();
			}
		}
		
		public void clearLayout() {
			final AdWhirlLayout layout =  getLayout();
			if(layout != null){
				layout.b();
			}
		}
	}

}
