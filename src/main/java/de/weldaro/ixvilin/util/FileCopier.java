package de.weldaro.ixvilin.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper class to copy files.
 */
public class FileCopier {

    /**
     * Copy file from InputStream to the output file.
     *
     * @param context       The current context.
     * @param inputFileUri  The uri of the input file.
     * @param outputFile    The destination file.
     * @throws IOException  Thrown if IO exception occurs.
     */
    public static void copyUriToFile(Context context, Uri inputFileUri, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = context.getContentResolver().openInputStream(inputFileUri);
            // Opening the output creates or truncates the destination before any byte is copied.
            out = new FileOutputStream(outputFile);

            byte[] buffer = new byte[8192];
            int read;
            // The loop stops at the first read that returns zero or less, and end of stream (-1)
            // also ends it.
            while((read = in.read(buffer)) > 0){
                out.write(buffer, 0, read);
            }
        }  finally {
            // close input and output stream
            if (in != null) {
                // If closing the input throws, the output is never closed.
                in.close();
            }
            if(out != null) {
                out.close();
            }
        }
    }

    /**
     * Copy file from inputFile to outputFile.
     *
     * @param inputFile     The source file.
     * @param outputFile    The destination file.
     * @throws IOException  Thrown if IO exception occurs.
     */
    public static void copyFile(File inputFile, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(inputFile);
            out = new FileOutputStream(outputFile);

            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks, writing only the bytes actually read in each pass.
            while((read = in.read(buffer)) > 0){
                out.write(buffer, 0, read);
            }
        }  finally {
            // close input and output stream
            if (in != null) {
                // A failure here skips closing the output stream below.
                in.close();
            }
            if(out != null) {
                out.close();
            }
        }
    }

}
