/*
 * Downloads a URL into a local file and reports the outcome as a WgetStatus value instead of
 * throwing. The one-argument form derives the file name from the URL and saves it in the working
 * directory. The two-argument form copies the stream in 1024-byte chunks, then closes every stream
 * that was opened.
 */
package zenvitia;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Web {

    public static enum WgetStatus {
        Success,
        MalformedUrl,
        IoException,
        UnableToCloseOutputStream
    }

    public static WgetStatus get( String url  ) {
            String fileName = url.substring( url.lastIndexOf('/') + 1, url.length() );
	    Path currentRelativePath = Paths.get("");
            String basePath = currentRelativePath.toAbsolutePath().toString();
	    return get( url, basePath+File.separator+fileName );
    }

    public static WgetStatus get( String url, String saveAsFile  ){
        InputStream httpIn = null;
        OutputStream fileOutput = null;
        OutputStream bufferedOut = null;

           try {

                try {

                    // Opening happens inside the inner try, so URL and I/O failures map to their
                    // statuses.
                    httpIn = new BufferedInputStream( new URL( url ).openStream() );
                    fileOutput = new FileOutputStream( saveAsFile );
                    bufferedOut = new BufferedOutputStream( fileOutput, 1024 );
                    byte[] data = new byte[ 1024 ];
                    boolean fileComplete = false;
                    int count = 0;

                    while( !fileComplete ) {
                        // read() returns -1 at end of stream; a count of 0 also ends the loop.
                        count = httpIn.read( data, 0, 1024 );
                        if( count > 0 ) bufferedOut.write( data, 0, count );
                        else fileComplete = true;
                    }
                }
                catch( MalformedURLException e ) { return WgetStatus.MalformedUrl; }
                catch( IOException e ) { return WgetStatus.IoException; }
            }
            finally {
                // A return from this finally block replaces any status returned above, so a close
                // failure reports UnableToCloseOutputStream.
                try {
                    // streams may be unopened when the download failed early
                    try {
                        if( bufferedOut != null ) bufferedOut.close();
                        if( fileOutput != null ) fileOutput.close();
                    }
                    // the network stream is closed even when the file could not be
                    finally { if( httpIn != null ) httpIn.close(); }
                }
                catch( IOException e ) { return WgetStatus.UnableToCloseOutputStream; }
            }
        // Reached only when copying and closing both finished without an exception.
        return WgetStatus.Success;
    }

}
