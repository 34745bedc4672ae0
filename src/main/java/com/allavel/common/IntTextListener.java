/*
 * SAX end-of-text callback that parses an element's text as an int and stores it as the status of
 * the most recently added ServiceConfig.ServiceEntry in the shared list.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

class IntTextListener implements EndTextElementListener{
	
	final ServiceConfig parent;
	final ArrayList items;
   
    IntTextListener(ServiceConfig parent, ArrayList items) {
        this.parent = parent;
        this.items = items;
    }
   
    @Override
    public void end(String body) {
        // Blank text or an empty list is skipped; non-numeric text makes Integer.parseInt throw
        // NumberFormatException out of end.
        if(null != body && !(body.trim().equals("")) && items.size() > 0) {
        	((ServiceConfig.ServiceEntry)items.get(items.size()-1)).status = Integer.parseInt(body);
        }
    }
}
