/*
 * Lists the storage volumes that are writable and mounted, by calling hidden StorageManager
 * methods through reflection and wrapping each accepted volume path in a StorageInfo.
 * listAvaliableStorage sets path first, then state, and isMounted reads that state, so a volume
 * whose state lookup fails is left out of the result.
 */
package com.lanrenia.sdk.analy.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageInfo {
    public String path;

    /**
     * Volume state string returned by getVolumeState; it stays null when that lookup throws, which
     * makes isMounted return false.
     */
    public String state;

    public boolean isRemoveable;

    public StorageInfo( String path ) {
        this.path = path;
    }

    /**
     * Only the exact string "mounted" counts; null or any other state string gives false.
     */
    public boolean isMounted() {
        return "mounted".equals( this.state );
    }

    @SuppressLint("NewApi")
    public static List<StorageInfo> listAvaliableStorage( Context context ) {
        ArrayList<StorageInfo> storages = new ArrayList<StorageInfo>();
        StorageManager storageManager =
                (StorageManager)context.getSystemService( Context.STORAGE_SERVICE );
        try {
            // 通过反射获取方法。
            Method getVolumeList =
                    StorageManager.class.getMethod( "getVolumeList" );
            // 关闭访问检查。
            getVolumeList.setAccessible( true );
            // 开始进行反射调用
            Object[] volumes = (Object[])getVolumeList.invoke( storageManager );
            // Any reflection failure in the outer try ends the whole scan, yet the list gathered
            // up to that point is still returned, and it may be empty.
            if( null != volumes ) {
                for( int i = 0; i < volumes.length; i++ ) {
                    Object volume = volumes[i];
                    Method getPath = volume.getClass().getMethod( "getPath" );
                    String path = (String)getPath.invoke( volume );
                    StorageInfo storage = new StorageInfo( path );

                    File file = new File( storage.path );
                    // 仅添加那些存在的，可用的以及可写的sd存储卡。
                    if( file.exists() && file.isDirectory() && file.canWrite() ) {
                        Method isRemovable = volume.getClass().getMethod( "isRemovable" );
                        // This inner try catches the state lookup on its own, so a failure here
                        // skips only this volume and the loop goes on to the next one.
                        try {
                            Method getVolumeState =
                                    StorageManager.class.getMethod(
                                            "getVolumeState", String.class );
                            storage.state = (String)getVolumeState.invoke(
                                    storageManager, storage.path );
                        }
                        catch( Exception ex ) {
                            ex.printStackTrace();
                        }
                        // ！注意 只添加能用的！
                        if( storage.isMounted() ) {
                            // The removable flag is read only for volumes that are kept, after the
                            // existence, directory, writable and mounted checks have all passed.
                            storage.isRemoveable = (Boolean)isRemovable.invoke( volume );
                            storages.add( storage );
                        }
                    }
                }
            }
        }
        catch( NoSuchMethodException e ) {
            e.printStackTrace();
        }
        catch( IllegalArgumentException e ) {
            e.printStackTrace();
        }
        catch( IllegalAccessException e ) {
            e.printStackTrace();
        }
        catch( InvocationTargetException e ) {
            e.printStackTrace();
        }
        // Trims spare capacity because the list is handed back to the caller and is not grown
        // again here.
        storages.trimToSize();
        return storages;
    }
}
