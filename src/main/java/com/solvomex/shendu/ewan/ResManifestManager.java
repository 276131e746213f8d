/*
 * Keeps a map from resource path to version, filled from a JSON manifest bundled in the assets and
 * a "path|version" manifest under the app's files directory, and compares it with a server JSON
 * map to find changed files. Two low-priority background threads download into the preload
 * directory: one works through a sorted list of changed files, the other through a queue of single
 * files added on demand. Each download is written to a ".temp" file and renamed to a name that
 * carries its version, then the map is updated and rewritten to disk while holding a lock on the
 * map. Both threads share one pause flag and monitor. fetchLocalVersion and parseServerVersion
 * fill the two maps, and the comparison methods give results only after both have run.
 */
package com.solvomex.shendu.ewan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.solvomex.shendu.ewan.utils.FileUtils;
import com.solvomex.shendu.ewan.utils.NetWork;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.shendu.ewan.vo.DownloadFileInfo;
import com.solvomex.shendu.ewan.vo.FileTransVerData;
import com.solvomex.shendu.ewan.vo.FileVerData;
import com.solvomex.shendu.ewan.vo.NetWorkCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * 资源更新功能管理类
 */
public class ResManifestManager {
    private final String TAG = "ResManifestManager";
    //下载单个文件
    public static final int DOWN_LOAD_ONE_FILE = 1;
    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static ResManifestManager instance;
    //线程锁，不释放锁，其它线程不在执行
    private final Object lock = new Object();
    /**
     * Queue read by the follow-suit thread. downloadFile adds to it, and doDownloadFile puts
     * failed items back at its tail.
     */
    private Queue<DownloadFileInfo> fileList = new LinkedList<>();
    /**
     * Receives DOWN_LOAD_ONE_FILE messages from the batch thread, so it must be set before a batch
     * download succeeds.
     */
    private WeakReference<Handler> weakRefHandler;
    /**
     * Set by stopAllThreads and checked at the top of each pass of both download loops; no code in
     * this class sets it back to false.
     */
    private boolean stopThreads = false;
    //追上主玩进度的下载线程
    private Thread followSuitThread;
    //下载所有文件的线程
    private Thread batchThread;
    //暂停标志
    private boolean pause = false;
    /**
     * Two independent pause sources; checkState combines them into the shared pause flag.
     */
    private boolean netPause;
    private boolean contextPause;
    //包内清单文件名
    private String manifestFile = "version/resManifest.json";
    //本地版本文件map
    private HashMap<String, String> localVerMap = new HashMap<>();
    //远程版本文件map
    private HashMap<String, FileVerData> serverVerMap = new HashMap<>();
    /**
     * Raw server JSON, kept as it was given to parseServerVersion or setVerDatas.
     */
    private String verDatas;

    public ResManifestManager() {
    }

    /**
     * Not synchronized; the instance is made on first use and reused.
     */
    public static ResManifestManager getInstance() {
        if (instance == null) {
            instance = new ResManifestManager();
        }
        return instance;
    }

    public WeakReference<Handler> getWeakRefHandler() {
        return weakRefHandler;
    }

    /**
     * Only a weak reference is held, so the handler can be collected; after that, get() returns
     * null.
     */
    public void setWeakRefHandler(Handler handler) {
        this.weakRefHandler = new WeakReference<>(handler);
    }

    /**
     * Reads the bundled manifest first and the preload manifest second. For a path found in both,
     * the preload entry overwrites the bundled one, so versions already downloaded win. A missing
     * asset is only logged, and the preload manifest is still read.
     */
    public void fetchLocalVersion(Context context) {
        // 读取包内原始清单文件
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // The asset is opened as "game/version/resManifest.json".
            inputStream = context.getResources().getAssets().open("game/" + manifestFile);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader, FileUtils.getInstance().bufferSize);
            StringBuffer sb = new StringBuffer();
            String line = "";
            // readLine drops the line breaks, so the lines are joined into one string; JSON
            // accepts this when the breaks fall between tokens.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            String name2VerStr = sb.toString();
            Log.d(TAG, name2VerStr);
            // The JSON object is keyed by resource path. Only each entry's ver is kept in the
            // local map.
            HashMap<String, FileVerData> map = JSON.parseObject(name2VerStr, new TypeReference<HashMap<String, FileVerData>>() {
            });
            for (String key : map.keySet()) {
                FileVerData fileVerData = map.get(key);
                localVerMap.put(key, fileVerData.getVer());
            }
        } catch (FileNotFoundException e) {
            Log.d(TAG, "assets中不存在:" + manifestFile);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //读取preload目录中的清单文件
        String preloadPath = context.getFilesDir().getAbsolutePath() + "/game/";
        // Path is filesDir + "/game/" + a directory derived from gameUrl +
        // "version/resManifest.json".
        String preloadFile = preloadPath + PackageUtils.getFileDirByUrl(PackageUtils.gameUrl) + this.manifestFile;
        String manifestFileContent = FileUtils.getInstance().getFileContent(preloadFile);
        // An empty result leaves the map as the bundled manifest built it.
        if (!manifestFileContent.isEmpty()) {
            parseLocalManifest(localVerMap, manifestFileContent);
        }
    }

    /**
     * Each line is "path|version", e.g. "img/a.png|3" puts "img/a.png" -> "3". Lines with an empty
     * path or fewer than two fields are skipped, and fields past the second are ignored.
     * "img/a.png|" also counts as one field, because split drops trailing empty strings.
     */
    private void parseLocalManifest(HashMap<String, String> localVerMap, String manifestFileContent) {
        String[] lines = manifestFileContent.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String[] pair = lines[i].split("\\|");
            if (pair.length >= 2 && !pair[0].isEmpty()) {
                localVerMap.put(pair[0], pair[1]);
            }
        }
    }

    /**
     * 解析服务器版本数据
     */
    public void parseServerVersion(String verDatas) {
        // The whole server map is replaced, not merged, and the raw string is kept for
        // getVerDatas.
        this.verDatas = verDatas;
        serverVerMap = JSON.parseObject(verDatas, new TypeReference<HashMap<String, FileVerData>>() {
        });
    }

    /**
     * 获取远程版本有变化的所有文件
     */
    public LinkedList<FileTransVerData> getNewVersionResMap() {
        // A path is included when its server version differs from the local one. A path missing
        // locally is included too, because get returns null and equals(null) is false. Example:
        // server "3" with local "2" is included, while server "3" with local "3" is not. The order
        // follows HashMap iteration, and startBatchDownload re-sorts it.
        LinkedList<FileTransVerData> newFiles = new LinkedList<>();
        Set<String> keySet = serverVerMap.keySet();
        for (String key : keySet) {
            FileVerData fileVerData = serverVerMap.get(key);
            if (!fileVerData.getVer().equals(localVerMap.get(key))) {
                newFiles.add(new FileTransVerData(key, fileVerData));
            }
        }
        return newFiles;
    }

    /**
     * 根据服务器清单删除本地中废弃的文件
     *
     * @return 废弃文件map
     */
    public HashMap<String, String> deleteOldFiles() {
        // A local entry is left alone only when the server lists the same version. If the server
        // dropped the path or changed its version, the versioned local file is deleted. The map
        // entries themselves are not removed here.
        HashMap<String, String> oldFileMap = new HashMap<>();
        Set<String> keySet = localVerMap.keySet();
        for (String key : keySet) {
            FileVerData serverFileVerInfo = serverVerMap.get(key);
            String localVersion = localVerMap.get(key);
            if ((serverFileVerInfo != null && serverFileVerInfo.getVer().equals(localVersion))) {
                continue;
            } else {
                // For example, "img/a.png" at local version "2" maps to "img/a_2.png" on disk.
                String oldFileName = getFileName(key, localVersion);
                // Paths that resolve outside the preload directory, such as ones containing "..",
                // are skipped rather than deleted.
                if (!isInsidePreloadDir(oldFileName)) {
                    Log.d(TAG, "路径超出preload目录：" + key);
                    continue;
                }
                Log.d(TAG, "删除：" + key);
                FileUtils.getInstance().deleteFile(PackageUtils.preloadAbsPath + oldFileName);
            }
        }
        return oldFileMap;
    }

    /**
     * 获取带资源版本号的文件名称
     *
     * @param filePath 文件名称
     * @param ver      文件版本
     */
    public String getFileName(String filePath, String ver) {
        // An empty version leaves the name unchanged. Otherwise the version goes before the last
        // dot: "img/a.png" with "3" gives "img/a_3.png". A path with no dot gets the version at
        // its end.
        if (!ver.isEmpty()) {
            // The last dot may sit in a directory name: "res.v1/data" with "3" gives
            // "res_3.v1/data".
            int point = filePath.lastIndexOf(".");
            if (point < 0) {
                point = filePath.length();
            }
            filePath = filePath.substring(0, point) + "_" + ver + filePath.substring(point, filePath.length());
        }
        return filePath;
    }

    /**
     * 判断相对路径拼接后是否仍位于preload目录内
     */
    private boolean isInsidePreloadDir(String relativePath) {
        // getCanonicalPath resolves ".." and symbolic links on both paths before they are
        // compared. The base itself is accepted, and so is anything below base plus a separator.
        // The separator keeps a sibling such as ".../preload2" from matching ".../preload". A
        // canonicalization failure counts as outside, so callers skip the path.
        try {
            String base = new File(PackageUtils.preloadAbsPath).getCanonicalPath();
            String target = new File(PackageUtils.preloadAbsPath + relativePath).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 根据给定的处理列表，顺序下载文件
     */
    public void batchDownload(LinkedList<FileTransVerData> downList, Context context) {
        // Runs until stopThreads is set or a sleep is interrupted. It keeps polling every second
        // after the list is empty, so the thread does not end when the work is done.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                while (!stopThreads) {
                    // This is the caller's list object, so removals here are visible to whoever
                    // holds downList.
                    LinkedList<FileTransVerData> dataList = downList;
                    // An empty list is checked again after a one-second sleep.
                    if (dataList.size() <= 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                        continue;
                    }
                    // Pause is checked only once the list has items, so an empty paused list keeps
                    // sleeping and rechecking.
                    if (pause) {
                        doPause();
                    }
                    // The head item is removed after a success, a path rejection or a non-200
                    // reply; on an exception it stays first and is retried after the
                    // one-second sleep below.
                    FileTransVerData fileTransVerData = dataList.getFirst();
                    String filePath = fileTransVerData.getFilePath();
                    String ver = fileTransVerData.getVer();
                    // The versioned name is used for the path check, the local file and the URL
                    // alike.
                    filePath = ResManifestManager.this.getFileName(filePath, ver);
                    if (!isInsidePreloadDir(filePath)) {
                        Log.d(TAG, "路径超出preload目录：" + filePath);
                        dataList.removeFirst();
                        continue;
                    }
                    String absFilePath = PackageUtils.preloadAbsPath + filePath;
                    File file = new File(absFilePath);
                    //查看本地是否有文件
                    if (FileUtils.getInstance().hasFile(filePath, context)) {
                        sendDownloadSuccessMessage(fileTransVerData);
                        dataList.removeFirst();
                        // Writes and saves lock localVerMap, as doDownloadFile does on the other
                        // thread, so the two threads cannot update and save the map at the same
                        // time.
                        synchronized (localVerMap) {
                            localVerMap.put(fileTransVerData.getFilePath(), fileTransVerData.getVer());
                            saveLocalManifest();
                        }
                        continue;
                    }
                    HttpURLConnection conn = null;
                    InputStream input = null;
                    BufferedInputStream bufIn = null;
                    FileOutputStream output = null;
                    BufferedOutputStream bufOut = null;
                    try {
                        // For example, gameRootUrl + "img/a_3.png".
                        String resUrl = PackageUtils.gameRootUrl + filePath;
                        Log.d(TAG, "下载文件：" + filePath);
                        URL url = new URL(resUrl);
                        //请求连接
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setUseCaches(false);
                        // Both the connect and the read time out after 20 seconds; a timeout lands
                        // in the catch below and the item is retried.
                        conn.setConnectTimeout(20 * 1000);
                        conn.setReadTimeout(20 * 1000);
                        conn.connect();
                        //请求成功
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            input = conn.getInputStream();
                            bufIn = new BufferedInputStream(input, FileUtils.getInstance().bufferSize);
                            //缓存临时文件
                            String tempFilePath = absFilePath + ".temp";
                            File tmpFile = new File(tempFilePath);
                            //创建文件所在目录
                            File parentDir = file.getParentFile();
                            // mkdirs creates every missing ancestor, so nested resource paths work
                            // on the first download.
                            if (parentDir != null && !parentDir.exists()) {
                                parentDir.mkdirs();
                            }
                            // The temp file is truncated on open, so leftovers from an earlier
                            // failed attempt are discarded.
                            output = new FileOutputStream(tempFilePath, false);
                            bufOut = new BufferedOutputStream(output, FileUtils.getInstance().bufferSize);
                            int byteRead = 0;
                            byte[] buffer = new byte[4 * 1024];
                            //将读取的字节流已写入的方式写入缓存文件
                            while ((byteRead = bufIn.read(buffer)) != -1) {
                                bufOut.write(buffer, 0, byteRead);
                            }
                            bufOut.flush();
                            // The rename happens only after the whole body is flushed, so this
                            // loop never leaves a partial download under the final name.
                            tmpFile.renameTo(file);
                            //更新game目录中的清单文件
                            synchronized (localVerMap) {
                                localVerMap.put(fileTransVerData.getFilePath(), fileTransVerData.getVer());
                                //持久化本地清单文件
                                saveLocalManifest();
                            }
                            // The item is removed and reported only after the manifest is saved.
                            dataList.removeFirst();
                            sendDownloadSuccessMessage(fileTransVerData);
                        } else {
                            // A reply other than 200 drops the item with no retry and no message.
                            dataList.removeFirst();
                        }
                    } catch (Exception e) {
                        // The head item stays in place, so the next pass after the sleep retries
                        // it.
                        e.printStackTrace();
                    } finally {
                        try {
                            if (input != null) {
                                input.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (bufIn != null) {
                                bufIn.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (output != null) {
                                output.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (bufOut != null) {
                                bufOut.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    // One second passes between items. An interrupt here ends the loop, and
                    // stopAllThreads uses this.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        };
        // startBatchDownload treats a non-null batchThread as a running batch. Nothing resets it,
        // so later calls return -1.
        batchThread = new Thread(task);
        batchThread.setPriority(Thread.MIN_PRIORITY);
        batchThread.start();
    }

    /**
     * Message.obtain takes a message from Android's pool; what is DOWN_LOAD_ONE_FILE and obj
     * carries the finished item.
     */
    private void sendDownloadSuccessMessage(FileTransVerData fileTransVerData) {
        Message message = Message.obtain();
        message.what = ResManifestManager.DOWN_LOAD_ONE_FILE;
        message.obj = fileTransVerData;
        // Requires that setWeakRefHandler was called and the handler has not been collected.
        weakRefHandler.get().sendMessage(message);
    }

    /**
     * 下载单一个文件
     */
    public void downloadFile(DownloadFileInfo fileInfo, Context context) {
        //查看本地是否有文件
        String fileName = getFileName(fileInfo.getResPath(), fileInfo.getVersion());
        // The call does nothing if the versioned file is already on disk or the same resPath is
        // already queued.
        if (FileUtils.getInstance().hasFile(fileName, context)) {
            return;
        }
        // Duplicates are matched by resPath only, so a second request for the same path at another
        // version is dropped while the first is queued.
        for (DownloadFileInfo downloadFileInfo : fileList) {
            if (downloadFileInfo.getResPath().equals(fileInfo.getResPath())) {
                return;
            }
        }
        // The item is only queued here; startFollowSuitDownloadThread's thread performs the
        // download.
        fileList.offer(fileInfo);
    }

    /**
     * 获取所有要下载文件的总大小
     */
    public int startBatchDownload(Context context) {
        //已经在下载线程中
        if (batchThread != null) {
            // -1 means a batch thread already exists, and no new list or request is made.
            return -1;
        }
        LinkedList<FileTransVerData> list = getNewVersionResMap();
        // The size is summed before the sort request finishes; the returned value is the same
        // whatever order the files are downloaded in.
        int totalSize = 0;
        for (FileTransVerData fileTransVerData : list) {
            totalSize += fileTransVerData.getSize();
        }
        //首先下载资源排序清单
        NetWork.getInstance().sendHttpRequest(PackageUtils.gameRootUrl + "version/resSort?v=" + Math.random(), "GET", null, new NetWorkCallback() {
            // The random query value makes each request URL different, so caches do not serve an
            // old list. Both callbacks start batchDownload, so the thread starts whether the
            // request succeeds or fails.
            @Override
            public void onSuccess(String content) {
                // With an empty success body the list is left unsorted, as in onFail.
                if (!content.isEmpty()) {
                    //解析内容，根据文件优先级重新排序
                    String[] filterList = content.split("\n");
                    // Each line of the reply is a path prefix, and earlier lines come first.
                    // Collections.sort is stable, so files of equal priority keep their order.
                    // Example with lines "ui/" and "img/": "ui/b.png" gets 0, "img/a.png" gets 1,
                    // and "snd/c.mp3" gets 2, the line count, so it goes last.
                    Collections.sort(list, new Comparator<FileTransVerData>() {
                        @Override
                        public int compare(FileTransVerData o1, FileTransVerData o2) {
                            int idx1 = getPathIndex(filterList, o1.getFilePath());
                            int idx2 = getPathIndex(filterList, o2.getFilePath());
                            // Both indexes lie between 0 and the line count, so the subtraction
                            // cannot overflow an int.
                            return idx1 - idx2;
                        }
                    });
                }
                //开启批量下载线程
                batchDownload(list, context);
            }

            // On failure the list keeps the HashMap order from getNewVersionResMap.
            @Override
            public void onFail(int code) {
                //开启批量下载线程
                batchDownload(list, context);
            }
        });
        return totalSize;
    }

    /**
     * Returns the index of the first line that is a prefix of filePath, or filterList.length if no
     * line matches. An empty line is a prefix of every path, so any path not matched by an earlier
     * line gets that empty line's index.
     */
    private int getPathIndex(String[] filterList, String filePath) {
        int index = filterList.length;
        for (int i = 0; i < filterList.length; i++) {
            if (filePath.indexOf(filterList[i]) == 0) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 开启主玩进度的文件追踪下载的线程
     */
    public void startFollowSuitDownloadThread(Context context) {
        // Each call starts a new thread and overwrites followSuitThread; there is no guard like
        // batchThread's. Here pause is checked before the empty check, unlike the batch loop.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                while (!stopThreads) {
                    if (pause) {
                        doPause();
                    }
                    if (fileList.size() <= 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                        continue;
                    }
                    // One file per pass; a failed item is put back at the tail, so other files are
                    // tried first.
                    doDownloadFile(fileList.poll(), context);
                }
            }
        };
        followSuitThread = new Thread(task);
        followSuitThread.setPriority(Thread.MIN_PRIORITY);
        followSuitThread.start();
    }

    /**
     * 下载文件
     */
    private void doDownloadFile(DownloadFileInfo downloadFileInfo, Context context) {
        // Downloads one queued file to its versioned name, deletes the previous version's file,
        // and records the new version. Only an exception re-queues the item; a rejected path, a
        // file already on disk or a non-200 reply ends the call without retry.
        HttpURLConnection conn = null;
        InputStream input = null;
        BufferedInputStream bufIn = null;
        FileOutputStream output = null;
        BufferedOutputStream bufOut = null;
        // Set only in the catch, so the item is re-queued after all streams are closed.
        boolean downloadFailed = false;
        //获取本地是否存在该文件
        try {
            String fileName = getFileName(downloadFileInfo.getResPath(), downloadFileInfo.getVersion());
            if (!isInsidePreloadDir(fileName)) {
                Log.d(TAG, "路径超出preload目录：" + fileName);
                return;
            }
            // The file is already present, so only the map entry and the saved manifest are
            // brought up to date.
            if (FileUtils.getInstance().hasFile(fileName, context)) {
                synchronized (localVerMap) {
                    localVerMap.put(downloadFileInfo.getResPath(), downloadFileInfo.getVersion());
                    saveLocalManifest();
                }
                return;
            }
            // The base URL comes from the item itself, unlike the batch loop, which uses
            // gameRootUrl.
            String resUrl = downloadFileInfo.getUrl() + fileName;
            Log.d(TAG, "=====下载文件：" + fileName + ";url:" + resUrl);
            URL url = new URL(resUrl);
            //请求连接
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.connect();
            //请求成功
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                input = conn.getInputStream();
                bufIn = new BufferedInputStream(input, FileUtils.getInstance().bufferSize);
                //缓存临时文件
                String absFilePath = PackageUtils.preloadAbsPath + fileName;
                String tempFilePath = absFilePath + ".temp";
                File file = new File(absFilePath);
                File tmpFile = new File(tempFilePath);
                //创建文件所在目录
                File parentDir = file.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }
                output = new FileOutputStream(tempFilePath, false);
                bufOut = new BufferedOutputStream(output, FileUtils.getInstance().bufferSize);
                int byteRead = 0;
                byte[] buffer = new byte[4 * 1024];
                //将读取的字节流已写入的方式写入缓存文件
                while ((byteRead = bufIn.read(buffer)) != -1) {
                    bufOut.write(buffer, 0, byteRead);
                }
                bufOut.flush();
                //删除旧文件
                String oldVersion = localVerMap.get(downloadFileInfo.getResPath());
                if (oldVersion != null && !oldVersion.isEmpty()) {
                    String oldFileName = getFileName(downloadFileInfo.getResPath(), oldVersion);
                    if (isInsidePreloadDir(oldFileName)) {
                        FileUtils.getInstance().deleteFile(PackageUtils.preloadAbsPath + oldFileName);
                    }
                }
                tmpFile.renameTo(file);
                //更新game目录中的清单文件
                synchronized (localVerMap) {
                    localVerMap.put(downloadFileInfo.getResPath(), downloadFileInfo.getVersion());
                    //持久化本地清单文件
                    saveLocalManifest();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            downloadFailed = true;
        } finally {
            try {
                if (bufIn != null) {
                    bufIn.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bufOut != null) {
                    bufOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Re-queued at the tail, so a failing file is retried after the rest of the queue and
        // again on each later failure.
        if (downloadFailed) {
            Log.d(TAG, "下载异常：放入队尾！");
            fileList.offer(downloadFileInfo);
        }
    }

    public boolean isNetPause() {
        return netPause;
    }

    /**
     * Each setter recomputes the combined state immediately.
     */
    public void setNetPause(boolean netPause) {
        this.netPause = netPause;
        checkState();
    }

    public boolean isContextPause() {
        return contextPause;
    }

    public void setContextPause(boolean contextPause) {
        this.contextPause = contextPause;
        checkState();
    }

    /**
     * Work resumes only when both flags are false. Example: netPause true and contextPause false
     * calls onPause; a later setNetPause(false) calls onResume.
     */
    private void checkState() {
        if (!netPause && !contextPause) {
            onResume();
        } else {
            onPause();
        }
    }

    //线程暂停操作
    public void onPause() {
        Log.d(TAG, "线程暂停");
        // The flag is set without the lock, so a thread finishes its current file and stops at its
        // next loop check.
        pause = true;
    }

    //线程恢复执行操作
    public void onResume() {
        Log.d(TAG, "线程恢复");
        // The flag is cleared and notifyAll is called under the lock doPause waits on. A thread
        // therefore cannot check the flag and then miss the wakeup.
        synchronized (lock) {
            pause = false;
            //唤醒当前锁对应的线程
            lock.notifyAll();
        }
    }

    /**
     * The while loop rechecks pause after each wakeup, so a spurious wakeup does not resume work.
     * An interrupt ends the wait, and the calling loop continues.
     */
    private void doPause() {
        synchronized (lock) {
            try {
                while (pause) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds this object's monitor, and callers also hold localVerMap's lock. The whole map is
     * rewritten as "path|version" lines, the format parseLocalManifest reads, so removed entries
     * also disappear from the file.
     */
    synchronized public void saveLocalManifest() {
        StringBuffer sb = new StringBuffer();
        Log.d(TAG, "写入文件ManifestFile");
        for (String key : localVerMap.keySet()) {
            sb.append(key);
            sb.append("|");
            sb.append(localVerMap.get(key));
            sb.append("\n");
        }
        FileUtils.getInstance().writeContent(sb.toString(), PackageUtils.preloadAbsPath + this.manifestFile);
    }

    /**
     * Returns null for a path not in the local map.
     */
    public String getFileLocalVersion(String filePath) {
        return localVerMap.get(filePath);
    }

    /**
     * Neither locks nor saves; the entry reaches disk at the next saveLocalManifest.
     */
    public void putIntoLocalVerMap(FileTransVerData fileTransVerData) {
        localVerMap.put(fileTransVerData.getFilePath(), fileTransVerData.getVer());
    }

    /**
     * Returns null for a path the server did not list.
     */
    public FileVerData getFileServerVersion(String filePath) {
        return serverVerMap.get(filePath);
    }

    /**
     * 停止线程
     */
    public void stopAllThreads() {
        // The flag is set before the interrupts, so a thread woken from sleep or wait sees it on
        // its next loop check; an interrupted sleep breaks its loop directly.
        stopThreads = true;
        if (followSuitThread != null) {
            followSuitThread.interrupt();
        }
        if (batchThread != null) {
            batchThread.interrupt();
        }
    }

    public String getVerDatas() {
        return verDatas;
    }

    /**
     * Replaces only the stored string; serverVerMap is not reparsed.
     */
    public void setVerDatas(String verDatas) {
        this.verDatas = verDatas;
    }
}
