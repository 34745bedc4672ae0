/*
 * SAX end-of-text callback that stores an element's text as the entrance of the most recently
 * added ServiceConfig.ServiceEntry in the shared list.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

class ItemTextListener implements EndTextElementListener{
	
	final ServiceConfig parent;
	final ArrayList items;
   
    ItemTextListener(ServiceConfig parent, ArrayList items) {
        this.parent = parent;
        this.items = items;
    }
   
    @Override
    public void end(String body) {
        // Text that arrives before any entry is in the list, or is blank, is dropped.
        if(null != body && !(body.trim().equals("")) && items.size() > 0) {
        	((ServiceConfig.ServiceEntry)items.get(items.size()-1)).setEntrance(new String(body));
        }
    }
}
