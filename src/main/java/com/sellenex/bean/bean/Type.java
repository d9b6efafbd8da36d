package com.sellenex.bean.bean;

import java.io.File;

/** One picked local file (an image to upload). */
public class Type {
    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
