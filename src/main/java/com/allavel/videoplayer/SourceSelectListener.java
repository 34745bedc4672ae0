/*
 * Choice handler for the live source dialog: it maps the tapped label to a StreamVariant through
 * resolutionMap and, when that variant leads to a different URL, replaces the play list with a
 * single item for it and reloads from index 0. A tap that maps to no variant, a variant without a
 * label, or the URL already playing leaves playback unchanged.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;
import android.util.Log;

import com.allavel.common.model.StreamVariant;

import java.util.ArrayList;

class SourceSelectListener
    implements android.content.DialogInterface.OnClickListener
{

    SourceSelectListener(SourceChooserHandler handler, String[] items)
    {
        super();
    	this.handler = handler;
    	this.items = items;
    }

    public void onClick(DialogInterface dialog, int item)
    {
        // Guards the index against the items array; a null array or out-of-range index does
        // nothing.
        if(items != null && item < items.length)
        {
        	Log.v(handler.activity.logTag, (new StringBuilder("resources.length===")).append(items.length).toString());
            String key = items[item];
            if(handler.activity.resolutionMap != null && handler.activity.resolutionMap.containsKey(key) && handler.activity.resolutionMap.get(key) != null)
            {
                StreamVariant tempvariant = handler.activity.resolutionMap.get(key);
                if(tempvariant != null && tempvariant.getLabel() != null)
                {
                    // The URL to play comes from the variant's label, while getUrl is used only to
                    // derive videoType and getName becomes the new item's referer.
                    String newurl = tempvariant.getLabel();
                    // activity.url must be non-null here; an equal URL skips the reload so
                    // choosing the current source does not restart it.
                    if(!handler.activity.url.equals(newurl))
                    {
                    	handler.activity.url = null;
                        ArrayList temparray = new ArrayList();
                        temparray.add(newurl);
                        handler.activity.url = newurl;
                        // The list is cleared and refilled with one untitled item before
                        // loadVideo(0), so index 0 is the new source.
                        handler.activity.playItems.clear();
                        handler.activity.videoType = SoftVideoPlayerActivity.getVideoType(handler.activity, tempvariant.getUrl());
                        handler.activity.isRealFilePath = tempvariant.getQualityLevel();
                        SoftVideoPlayerActivity.PlayItem playitem = handler.activity.new PlayItem("", (String)temparray.get(0), tempvariant.getName());
                        handler.activity.playItems.add(playitem);
                        handler.activity.loadVideo(0);
                        dialog.dismiss();
                    }
                }
            }
        }
    }
    
    final SourceChooserHandler handler;
    final String items[];
}
