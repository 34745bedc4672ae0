package com.allavel.videoplayer;

import com.allavel.common.model.StreamVariant;

class ShowLiveProgramRunnable implements Runnable {
    private final LiveProgramLoader loader;
    
    ShowLiveProgramRunnable(LiveProgramLoader loader){
        this.loader = loader;
    }
    
    @Override
    public void run() {
        // Plays the first source of the sorted list, so liveUrlInfos must be non-empty.
        SoftVideoPlayerActivity.switchStream(loader.activity, (StreamVariant) loader.activity.liveUrlInfos.get(0));
        
    }
    
}
