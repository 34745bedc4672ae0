package com.allavel.videoplayer;

import com.allavel.common.model.StreamVariant;

class ShowLiveProgramRunnable implements Runnable {
    private final LiveProgramLoader loader;
    
    ShowLiveProgramRunnable(LiveProgramLoader loader){
        this.loader = loader;
    }
    
    @Override
    public void run() {
        // Plays the first source of the sorted list, so urlInfosCopy must be non-empty.
        loader.activity.startLivePlay((StreamVariant) loader.activity.urlInfosCopy.get(0));
        
    }
    
}
