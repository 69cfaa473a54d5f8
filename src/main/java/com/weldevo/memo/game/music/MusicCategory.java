/*
 * Groups music files under a name and a directory. Files keep the order of the addFile calls, and
 * getFiles returns the backing list itself, so changes made through it alter the category.
 */
package com.weldevo.memo.game.music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicCategory {

    private List<MusicFile> musicFiles = new ArrayList<>();

    private String name;

    private File path;

    public MusicCategory(String name, File path) {
        this.name = name;
        this.path = path;
    }

    public void addFile(MusicFile file) {
        musicFiles.add(file);
    }

    public List<MusicFile> getFiles() {
        return musicFiles;
    }

    public String getName() {
        return name;
    }

    public File path() {
        return path;
    }
}
