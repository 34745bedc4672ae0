/*
 * Observable holder of the pan offsets and the zoom, all starting at 0. Each setter marks a change
 * only when the value differs. Callers must call notifyObservers themselves, and the call does
 * nothing after sets that changed no value.
 */
package com.allavel.ustvapp;

import java.util.Observable;

public class ZoomState extends Observable {
	private float offsetX;
	private float offsetY;
	private float zoom;
	
	public float getOffsetX() {
		return offsetX;
	}
	public void setOffsetX(float offsetX) {
		if(offsetX != this.offsetX) {
			this.offsetX = offsetX;
			setChanged();
		}
	}
	public float getOffsetY() {
		return offsetY;
	}
	public void setOffsetY(float offsetY) {
		if(offsetY != this.offsetY) {
			this.offsetY = offsetY;
			setChanged();
		}
	}
	public float getZoom() {
		return zoom;
	}
	public void setZoom(float zoom) {
		if(zoom != this.zoom) {
			this.zoom = zoom;
			setChanged();
		}
	}
	
	public float clampZoomIn(float zoom) {
		return Math.min(this.zoom, this.zoom * zoom);
	}
	
	public float clampZoomOut(float zoom) {
		return Math.min(this.zoom, this.zoom / zoom);
	}
	
}
