package com.allavel.common;

import java.io.File;
import java.io.FilenameFilter;

// filter dex file by name
final class DexFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".dex");
    }
}
