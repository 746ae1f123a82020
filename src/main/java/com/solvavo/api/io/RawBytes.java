/*
 * Wraps one piece of content (a file, input stream, bitmap, URI, byte array or char array)
 * together with a numeric content type that most methods switch on. A constructor sets the type,
 * either as passed in or inferred from the runtime class of the data, and clear resets it to
 * unknown. The readers turn the content into a string, a stream, or copies of its byte or char
 * arrays, and only array-backed content can be copied or converted to arrays. A JavaScript-side
 * wrapper is created lazily and shared until clear drops it.
 */
package com.solvavo.api.io;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vmintf.KonyJSVM;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@SuppressWarnings("unused")
public class RawBytes extends KonyJSObject {
	/*******************************************************************************
	 *                         D E C L A R A T I O N S
	 ******************************************************************************/
	
	private static final int CONTENT_TYPE_UNKNOWN = 0;
	/**
	 * CONTENT_FILE marks a File whose extension is in TEXT_EXTENSIONS, and DISK_FILE marks any
	 * other File; only CONTENT_FILE can be read as a string.
	 */
	private static final int CONTENT_TYPE_CONTENT_FILE = 1000;
	private static final int CONTENT_TYPE_INPUT_STREAM = 1001;
	private static final int CONTENT_TYPE_DISK_FILE = 1002;
	private static final int CONTENT_TYPE_URI = 1003;
	private static final int CONTENT_TYPE_BITMAP = 1004;
	public static final int CONTENT_TYPE_BYTE_ARRAY = 1005;
	/**
	 * The inferring constructor never assigns this type; it only arrives through the constructor
	 * that takes an explicit content type.
	 */
	private static final int CONTENT_TYPE_DIRECT_STREAM = 1006;
	public static final int CONTENT_TYPE_CHAR_ARRAY = 1007;

	private static String TAG = "RawBytes";
	private Object data = null;
	private int mContentType = CONTENT_TYPE_UNKNOWN;
	private KonyJSObject jsObject = null;
	/**
	 * The match is case-sensitive, so "NOTES.TXT" stays a disk file.
	 */
	private static final String[] TEXT_EXTENSIONS = { "txt", "json", "html", "htm", "xml", "log" };
	
	/*******************************************************************************
	 *                        P U B L I C    M E T H O D S
	 ******************************************************************************/

	/**
	 * Returns a copy of char or byte array content, otherwise null.
	 */
	@Override
	public Object clone () throws CloneNotSupportedException {
		return copy();
	}
	
	/**
	 * The given type is not checked against the data's class, so a mismatch makes the casts in the
	 * readers throw ClassCastException.
	 */
	public RawBytes(Object data, int contentType, long cacheLocation) {
		this.data = data;
		mContentType = contentType;
		// cacheLocation is the inherited field; this class only stores it.
		this.cacheLocation = cacheLocation;
	}

	/**
	 * Any other class, including null data, leaves the type unknown, and the readers then return
	 * null.
	 */
	public RawBytes(Object data, long cacheLocation) {
		this.data = data;
		this.cacheLocation = cacheLocation;
		// Only the text after the last dot counts as the extension. For example, "notes.txt" and
		// "a.tar.json" are content files, while "photo.png" stays a disk file.
		if (data instanceof File) {
			mContentType = CONTENT_TYPE_DISK_FILE;
			String filename = ((File)data).getName();
			int dotIndex = filename.lastIndexOf(".");
			String extension = "";
			if (dotIndex != -1) {
				extension = filename.substring(dotIndex + 1).intern();
			}
			for (int i = 0; i < TEXT_EXTENSIONS.length; ++i) {
				//TEXT_EXTENSIONS and extension are interned
				if (extension == TEXT_EXTENSIONS[i]) {
					mContentType = CONTENT_TYPE_CONTENT_FILE;
					break;
				}
			}
		} else if ( data instanceof  InputStream ) {
			mContentType = CONTENT_TYPE_INPUT_STREAM; 
		} else if ( data instanceof  Bitmap ) {
			mContentType = CONTENT_TYPE_BITMAP;
		} else if ( data instanceof  Uri ) {
			mContentType = CONTENT_TYPE_URI;
		} else if ( data instanceof  byte[] ) {
			mContentType = CONTENT_TYPE_BYTE_ARRAY;
		} else if ( data instanceof  char[] ) {
			mContentType = CONTENT_TYPE_CHAR_ARRAY;
		}
	}

	/**
	 * Uses a cacheLocation of 0 and infers the type from the data.
	 */
	public RawBytes(Object data) {
		this(data, 0);

	}

	/**
	 * Creates the wrapper at most once under the instance lock, passing the raw data rather than a
	 * copy; later calls return the same object until clear resets it.
	 */
	public Object createJSObject() {
		synchronized (this) {
			if (jsObject == null) {
				jsObject = KonyJSVM.createJSObject("kony.types.RawBytes", new Object[]{data});
				return jsObject;
			}
		}
		return jsObject;
	}
	
	public int getContentType() {
		return mContentType;
	}
	
	    /**
	     * Only content files and the two array types give text; disk files, streams, bitmaps and
	     * URIs return null, as do open and read errors.
	     */
	    public final String  readAsString() {
    	if (mContentType == CONTENT_TYPE_CONTENT_FILE) {
			File file = (File)data;
			long size = file.length();
			if (size == 0) {
				return "";
			}
			
			int bufferSize = 8*1024;
			// The buffer never exceeds the file size, e.g. a 300-byte file gets a 300-char buffer
			// and a 1 MB file gets 8192.
			bufferSize = (int)(size >= bufferSize ? bufferSize : size);
			BufferedReader brd = null;
			try {
				// FileReader decodes with the platform default charset.
				brd = new BufferedReader(new FileReader(file), bufferSize);
				StringBuffer contents = new StringBuffer();
				char[] chunk = new char[bufferSize];
				int count;
				// Read in chunks, so line terminators are kept as they are in the file.
				while ((count = brd.read(chunk)) != -1) {
					contents.append(chunk, 0, count);
				}
				return contents.toString();
			} catch (FileNotFoundException e){
				return null;
			} catch (IOException e) {
				return null;
			} finally {
				CommonUtil.closeQuietly(brd);
			}
		} else if (mContentType == CONTENT_TYPE_BYTE_ARRAY) {
 			byte[] buf = (byte[])data;
 			// Decodes with the platform default charset; the array itself is not changed.
 			return new String(buf);
 		} else if (mContentType == CONTENT_TYPE_CHAR_ARRAY) {
	      	char[] buf = (char[])data;
	      	return new String(buf);	      	
		}

    	return null;
    }
    
    /**
     * Casts data to InputStream without checking the type, reads it to the end and closes it
     * through the reader, so a held stream gives its text only once.
     */
    public final String  readStreamAsString() {
		InputStream is = (InputStream)data;
			
			int bufferSize = 8*1024;
			BufferedReader brd = null;
        		try{
				brd = new BufferedReader(new InputStreamReader(is), bufferSize);
				StringBuffer contents = new StringBuffer();
				char[] chunk = new char[bufferSize];
				int count;
				while ((count = brd.read(chunk)) != -1) {
					contents.append(chunk, 0, count);
				}
				return contents.toString();				
				} catch (FileNotFoundException e){
					return null;
				} catch (IOException e) {
					return null;
				} finally {
					CommonUtil.closeQuietly(brd);
				}
    }
    
	public final InputStream getInputStream() throws IOException {
		InputStream is = null;
		// Files get a fresh stream on each call, which the caller must close.
		if ( mContentType == CONTENT_TYPE_DISK_FILE || mContentType == CONTENT_TYPE_CONTENT_FILE ) {
			File file = (File)data;
			return new FileInputStream(file);
		} else if (mContentType == CONTENT_TYPE_INPUT_STREAM ||
				mContentType == CONTENT_TYPE_DIRECT_STREAM )
	    	{
	       // Stream content returns the held stream itself, so reading it consumes it for every
	       // later caller.
	       return (InputStream)data;
	    	} else if ( mContentType == CONTENT_TYPE_BITMAP )
	    	{
	    		Bitmap bmp = (Bitmap)data;
	    		ByteArrayOutputStream out = new ByteArrayOutputStream();
	    		// Bitmaps are encoded as PNG into memory on each call; PNG is lossless, so the
	    		// quality argument has no effect.
	    		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
	    		is = new ByteArrayInputStream(out.toByteArray());
	    		CommonUtil.closeQuietly(out);
	    	} else if (mContentType == CONTENT_TYPE_BYTE_ARRAY) {
	    		is = new ByteArrayInputStream((byte[])data);
	    	} else if ( mContentType == CONTENT_TYPE_URI) {
	    		// URIs under the contacts content URI open the contact's photo, and all others go
	    		// through the content resolver.
	    		if (data.toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString())) {
	    			is = ContactsContract.Contacts.openContactPhotoInputStream(KonyMain.getAppContext().getContentResolver(), (Uri) data);
                 	} else {
	    			is = KonyMain.getAppContext().getContentResolver().openInputStream((Uri)data);
	    		}
	    	}
	    	else if (mContentType == CONTENT_TYPE_CHAR_ARRAY) {
	    		char[] buf = (char[])data;
	      	ByteArrayOutputStream byteOutputStream= new ByteArrayOutputStream ();
	    		// Char content is encoded as UTF-8, matching getByteArray.
	    		OutputStreamWriter chars = new OutputStreamWriter(byteOutputStream, Charset.forName("UTF-8").newEncoder()); // Creation of printBuffer object
         	PrintWriter printWrite =  new PrintWriter(chars);
	    		printWrite.print(buf);
	    		printWrite.close();
                is = new ByteArrayInputStream (byteOutputStream.toByteArray());
		}
	    	
	    	return is;
	  }
    
    /**
     * Overwrites array content with the character '0' before dropping it, so any other holder of
     * the same array sees the fill; held streams are closed, and files, URIs and bitmaps are only
     * released.
     */
    public void clear() {
    	if (data == null) {
    		return;
    	}
    	
    	if (mContentType == CONTENT_TYPE_INPUT_STREAM ||
    			mContentType == CONTENT_TYPE_DIRECT_STREAM) {
    		CommonUtil.closeQuietly((InputStream)data);
    	}
    	else if (mContentType == CONTENT_TYPE_BITMAP) {
    		//nothing
    	}
    	else if (mContentType == CONTENT_TYPE_CHAR_ARRAY) {
    		char[] buf = (char[])data;
    		Arrays.fill(buf, '0');
    	}
    	else if (mContentType == CONTENT_TYPE_BYTE_ARRAY) {
    		byte[] buf = (byte[])data;
    		Arrays.fill(buf, ((byte)'0'));
    	}
    	
    	data = null;
    	// After this, every reader treats the object as unknown content and returns null.
    	mContentType = CONTENT_TYPE_UNKNOWN;
    	synchronized (this) {
			jsObject = null;
		}
    }
    
	/**
	 * Only the key "text" yields a value, the result of readAsString. Interning lets == compare
	 * with the literal. A non-String key makes the cast throw.
	 */
	@Override
	public Object getTable(Object key) {
    	String s = (String)key;
    	s = s.intern();
    	if (s == "text") {
    		return readAsString();
    	} else {
    		return null;
    	}
    }
    
    public final Object getData() {
    	return data;
    }
    
    /**
     * Gives the URI string or the absolute file path, and null for every other type.
     */
    public final Object getLocation() {
    	if (mContentType == CONTENT_TYPE_URI) {
    		return ((Uri)data).toString();
    	} else if ( mContentType  == CONTENT_TYPE_DISK_FILE || mContentType  == CONTENT_TYPE_CONTENT_FILE ) {
    		return ((File)data).getAbsolutePath();
    	}
    
    	return null;
    }
    
    /**
     * Builds a new JavaScript-side wrapper around a fresh copy of the array, separate from the
     * cached jsObject.
     */
    public final Object copyToJSObject() {
    	RawBytes bytes = copy();
    	return KonyJSVM.createJSObject("kony.types.RawBytes", new Object[]{bytes.data});
    }
    
    /**
     * Copies only char or byte arrays into a new RawBytes, whose type is inferred again from the
     * copy; other types and null data give null.
     */
    public final RawBytes copy() {
    	Object obj = null;
    	if (data != null) {
    		if ( mContentType == CONTENT_TYPE_CHAR_ARRAY || mContentType  == CONTENT_TYPE_BYTE_ARRAY ) {
	    		int size = 0;
	    		if (mContentType == CONTENT_TYPE_CHAR_ARRAY) {
	    			char[] mArray = (char[])data;
	    			size = mArray.length;
	    			obj = new char[size];
	    		} else if (mContentType == CONTENT_TYPE_BYTE_ARRAY) {
	    			byte[] aArr = (byte[])data;
	    			size = aArr.length;
	    			obj = new byte[size];
	    		}
	    		// One arraycopy serves both branches because obj has the same component type as
	    		// data.
	    		System.arraycopy(data, 0, obj, 0, size);
	    		return new RawBytes(obj, 0);
    		}
	    }
    	return null;    
    }
    
    /**
     * Returns a new array, so changing it leaves the held content untouched.
     */
    public byte[] getByteArray() {
        KonyApplication.getLogger().log(0, TAG, "getByteArray is called with content of type :: " + mContentType);
        byte[] arr = null;

        if(data == null) {
            KonyApplication.getLogger().log(2, TAG, "mObj is null");
            return arr;
        }

        if(mContentType == CONTENT_TYPE_CHAR_ARRAY) {
            char[] chars = (char[])data;
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            // Char content is encoded as UTF-8, e.g. the single char 'é' becomes two bytes.
            OutputStreamWriter chOutputStream = new OutputStreamWriter(byteOutputStream, Charset.forName("UTF-8").newEncoder());
            PrintWriter printWrite = new PrintWriter(chOutputStream);
            printWrite.print(chars);
            printWrite.close();
            arr = byteOutputStream.toByteArray();
        } else if(mContentType == CONTENT_TYPE_BYTE_ARRAY) {
            int size = ((byte[])data).length;
            arr = new byte[size];    		
            System.arraycopy(data, 0, arr, 0, size);
        } else {
            KonyApplication.getLogger().log(2, TAG, "The content type is neither char array nor byte array and hence returning null.");
        }

        return arr;
    }
    
    /**
     * Returns a new array; byte content is decoded as UTF-8, with malformed bytes replaced by the
     * decoder's replacement character.
     */
    public char[] getCharArray() {
        KonyApplication.getLogger().log(0, TAG, "getCharArray is called with content of type :: " + mContentType);
        char[] arr = null;

        if(data == null) {
            KonyApplication.getLogger().log(2, TAG, "mObj is null");
            return arr;
        }

        if(mContentType == CONTENT_TYPE_BYTE_ARRAY) {
            ByteBuffer bb = ByteBuffer.wrap((byte[]) data);
            CharBuffer cb = StandardCharsets.UTF_8.decode(bb);
            // The decoder's backing array can be longer than the decoded text, so copyOf trims it
            // to cb.length().
            arr = Arrays.copyOf(cb.array(), cb.length());
            // Fills the decoder's buffer so the decoded characters are not left in it.
            Arrays.fill(cb.array(), '0');

        } else if(mContentType == CONTENT_TYPE_CHAR_ARRAY) {
            int size = ((char[])data).length;
            arr = new char[size];
            System.arraycopy(data, 0, arr, 0, size);
        } else {
            KonyApplication.getLogger().log(2, TAG, "The content type is neither char array nor byte array and hence returning null.");
        }

        return arr;
    }

    /**
     * Acts only on char-array content and ignores null: it fills the old array with '0' and then
     * holds aData itself, without copying it. A jsObject that is already cached is not recreated.
     */
    public final void setCharArray(char[] aData) {

        if(aData == null) {
            return;
        }
        if ( mContentType == CONTENT_TYPE_CHAR_ARRAY) {
            if(data != null) {
                Arrays.fill((char[])data, '0');
            }
            data = aData;
        }
    }
}
