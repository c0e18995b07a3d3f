/*
 * Extracts zip archives into folders on disk, either one named entry or every entry. Both public
 * methods walk the archive with a ZipInputStream and pass it to writeEntryToFile while it sits on
 * the wanted entry, so each copy must finish before the stream moves to the next entry.
 */
package com.draronor.cricketphotosuit.vq1.lyrebirdlibrary;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtil {

    /**
     * Copies only the current entry, because read returns -1 at the end of that entry rather than
     * at the end of the archive; any existing file at filePath is overwritten.
     */
    private static void writeEntryToFile(ZipInputStream zis, String filePath) throws IOException {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
        byte[] bytesIn = new byte[4096];
        int read;
        try {
            while ((read = zis.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }
        } finally {
            bos.close();
        }
    }

    /**
     * Stops at the first file entry whose full name matches exactly and writes it under its last
     * path part, so "a/b.png" lands at destination/b.png; if nothing matches, nothing is written
     * and no error is raised.
     */
    public static void extractFile(String zipFile, String fileToExtract, String destination) throws IOException {
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry = zis.getNextEntry();
            while (entry != null) {
                if (!entry.isDirectory() && fileToExtract.equals(entry.getName())) {
                    String fName = entry.getName();
                    int index = fName.lastIndexOf(File.separator);
                    if (index > -1) {
                        fName = fName.substring(index + 1, fName.length());
                    }
                    writeEntryToFile(zis, destination + File.separator + fName);
                    // Returning inside the try still runs the finally block, so the archive stream
                    // is closed.
                    return;
                } else {
                    zis.closeEntry();
                    entry = zis.getNextEntry();
                }
            }
        } finally {
            zis.close();
        }
    }

    public static void unzip(String zipFile, String destination) throws IOException {
        File dest = new File(destination);
        if (!dest.exists()) {
            dest.mkdir();
        }
        // The trailing separator keeps a sibling folder such as "dest2" from passing the prefix
        // check made against "dest".
        String destRoot = dest.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry = zis.getNextEntry();
            while (entry != null) {
                String filePath = destination + File.separator + entry.getName();
                // entries whose path leaves the destination folder are skipped
                if (new File(filePath).getCanonicalPath().startsWith(destRoot)) {
                    // Archives need not list folders, or may list deep paths first, so every
                    // missing parent folder is made.
                    if (entry.isDirectory()) {
                        new File(filePath).mkdirs();
                    } else {
                        new File(filePath).getParentFile().mkdirs();
                        writeEntryToFile(zis, filePath);
                    }
                }
                // closeEntry skips any bytes left unread, so getNextEntry starts at the next
                // header; entries skipped by the path check also pass through here.
                zis.closeEntry();
                entry = zis.getNextEntry();
            }
        } finally {
            zis.close();
        }
    }

}
