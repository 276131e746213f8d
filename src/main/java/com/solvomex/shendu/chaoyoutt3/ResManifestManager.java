/*
 * Keeps a per-file version table for game resources and downloads each file whose server version
 * differs from the local one into the preload directory. fetchLocalVersion fills localVerMap from
 * a JSON manifest in assets and then from a "path|version" text manifest in app storage,
 * parseServerVersion fills serverVerMap, and getNewVersionResMap compares the two.
 * startBatchDownload orders that difference by a server-sent list and hands it to one background
 * thread, while downloadFile queues on-demand files for a second thread started by
 * startFollowSuitDownloadThread. Both threads write a ".temp" file, rename it to the versioned
 * name, record the version and rewrite the manifest. Both also block on the shared pause lock and
 * leave their loops once stopAllThreads has run.
 */
package com.solvomex.shendu.chaoyoutt3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.solvomex.shendu.chaoyoutt3.utils.FileUtils;
import com.solvomex.shendu.chaoyoutt3.utils.NetWork;
import com.solvomex.shendu.chaoyoutt3.utils.PackageUtils;
import com.solvomex.shendu.chaoyoutt3.vo.DownloadFileInfo;
import com.solvomex.shendu.chaoyoutt3.vo.FileTransVerData;
import com.solvomex.shendu.chaoyoutt3.vo.FileVerData;
import com.solvomex.shendu.chaoyoutt3.vo.NetWorkCallback;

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
 * 用于下载文件
 */
public class ResManifestManager {
    /**
     * Monitor that doPause waits on and onResume notifies, so it parks and wakes both download
     * threads together.
     */
    private final Object lock = new Object();
    /**
     * Both download threads check this flag before handling an item, and while it is true they
     * block in doPause.
     */
    private boolean pause = false;

    /**
     * Created by the first getInstance call. The constructor is public as well, so other instances
     * can still be made directly.
     */
    private static ResManifestManager instance;
    /**
     * Once set, startBatchDownload returns -1 instead of starting a second batch.
     */
    private Thread batchThread;
    private Thread followSuitThread;

    /**
     * Relative manifest path. It is read under "game/" in assets and under the cached game
     * directory, and saveLocalManifest writes it under PackageUtils.preloadAbsPath.
     */
    private String manifestFile = "version/resManifest.json";

    // 本地缓存的文件版本
    private HashMap<String, String> localVerMap = new HashMap<>();

    // 服务器缓存的文件版本
    private HashMap<String, FileVerData> serverVerMap = new HashMap<>();

    /**
     * Target for the DOWN_LOAD_ONE_FILE messages that the batch thread sends.
     */
    private WeakReference<Handler> weakRefHandler;

    private final String TAG = "ResManifestManager";

    /**
     * The message's obj is the FileTransVerData that was just stored or found already present.
     */
    public static final int DOWN_LOAD_ONE_FILE = 1;

    /**
     * 跟随下载的列表
     */
    private Queue<DownloadFileInfo> fileList = new LinkedList<>();

    // 是否被网络断开暂停
    private boolean netPause;
    // 是否因应用上下文暂停
    private boolean contextPause;
    // 是否停止线程
    private boolean stopThreads = false;

    public ResManifestManager() {

    }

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
     * Holding the Handler weakly means this long-lived manager does not keep it reachable by
     * itself.
     */
    public void setWeakRefHandler(Handler handler) {
        this.weakRefHandler = new WeakReference<Handler>(handler);
    }


    /**
     * Reads the two sources in order into the same map, so an entry in the storage manifest
     * overwrites the assets entry for the same path. For example, assets {"a.png":{"ver":"1"}}
     * followed by the line "a.png|2" leaves a.png at "2".
     */
    public void fetchLocalVersion(Context context) {
        InputStream input = null;
        InputStreamReader inputReader = null;
        BufferedReader buffReader = null;
        try {
            // If the asset is missing, FileNotFoundException is logged and the method goes
            // straight on to the storage manifest.
            input = context.getResources().getAssets().open("game/" + manifestFile);//得到assets目录的json文件
            inputReader = new InputStreamReader(input);
            buffReader = new BufferedReader(inputReader, FileUtils.getInstance().bufferSize);
            String line;
            StringBuffer result = new StringBuffer();
            while ((line = buffReader.readLine()) != null)
                result.append(line);
            String manifestJson = result.toString();//得到了json文件的字符串数据
            Log.d(TAG, manifestJson);

            // The JSON maps each path to a FileVerData object, and only its ver is kept here.
            HashMap<String, FileVerData> verMap = JSON.parseObject(manifestJson, new TypeReference<HashMap<String, FileVerData>>() {
            });
            Set<String> keys = verMap.keySet();
            for (String key : keys) {
                localVerMap.put(key, verMap.get(key).getVer());
            }
        } catch (FileNotFoundException fe) {
            Log.d(TAG, "assets中不存在:" + manifestFile);
        } catch (
                IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null)
                    input.close();
                if (inputReader != null)
                    inputReader.close();
                if (buffReader != null)
                    buffReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The cached manifest lives at filesDir/game/ plus the directory that PackageUtils derives
        // from gameUrl, plus manifestFile.
        String fileRootPath = context.getFilesDir().getAbsolutePath() + "/game/";
        String preloadDir = fileRootPath + PackageUtils.getFileDirByUrl(PackageUtils.gameUrl);
        String absolutePath = preloadDir + manifestFile;
        String manifestFileStr = FileUtils.getInstance().getFileContent(absolutePath);
        // An empty file content leaves the versions from assets unchanged.
        if (!manifestFileStr.isEmpty()) {
            parseLocalManifest(localVerMap, manifestFileStr);
        }
    }

    /**
     * 处理本地缓存的版本信息
     *
     * @param verMap              HashMap<String,String>
     * @param localManifestString String
     */
    private void parseLocalManifest(HashMap<String, String> verMap, String localManifestString) {
        // Each line is "path|version". For example, "img/a.png|3" maps img/a.png to 3.
        // String.split drops trailing empty fields, so "img/a.png|" yields one field and is
        // skipped, as are lines with an empty path or no "|". Any fields after the second are
        // ignored.
        String[] lines = localManifestString.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String[] pair = lines[i].split("\\|");
            if (pair.length >= 2 && !pair[0].isEmpty()) {
                verMap.put(pair[0], pair[1]);
            }
        }
    }

    /**
     * 保存服务器缓存的版本信息
     *
     * @param fileServerVersions String
     */
    public void parseServerVersion(String fileServerVersions) {
        // Replaces the whole server map. Entries from an earlier call are not merged. The raw
        // string is also kept for getVerDatas.
        this.verDatas = fileServerVersions;
        serverVerMap = JSON.parseObject(fileServerVersions, new TypeReference<HashMap<String, FileVerData>>() {
        });
    }

    /**
     * 获得需要更新的内容
     *
     * @return LinkedList<FileTransVerData>
     */
    public LinkedList<FileTransVerData> getNewVersionResMap() {
        // A server entry is included when its ver differs from the local one. This also covers
        // paths with no local entry, because equals(null) is false. The order follows HashMap
        // iteration, and startBatchDownload re-sorts it.
        LinkedList<FileTransVerData> updatedFiles = new LinkedList<>();
        // 服务器版本
        Set<String> keys = serverVerMap.keySet();
        for (String filePath : keys) {
            FileVerData fileData = serverVerMap.get(filePath);

            String localVer = localVerMap.get(filePath);
            if (!fileData.getVer().equals(localVer)) {
                updatedFiles.add(new FileTransVerData(filePath, fileData));
            }
        }
        return updatedFiles;
    }

    /**
     * 删除本地多余的版本文件
     */
    public HashMap<String, String> deleteOldFiles() {
        // local本地缓存的
        Set<String> keys = localVerMap.keySet();
        // For each local path that the server no longer lists, or lists at another version, the
        // versioned file on disk is deleted. localVerMap keeps these entries, and the returned map
        // is not filled here.
        HashMap<String, String> oldFileMap = new HashMap<>();
        for (String filePath : keys) {
            FileVerData fileData = serverVerMap.get(filePath);
            String localVer = localVerMap.get(filePath);
            if (fileData == null || !fileData.getVer().equals(localVer)) {
                Log.d(TAG, "删除：" + filePath);

                // The name uses the local version. For example, local "3" against server "4"
                // deletes img/a_3.png, and an empty local version deletes the bare path.
                String fullFileName = getFileName(filePath, localVer);
                String fileAbs = PackageUtils.preloadAbsPath + fullFileName;
                // Only paths that resolve inside the preload directory are deleted.
                if (isUnderPreloadPath(fileAbs)) {
                    FileUtils.getInstance().deleteFile(fileAbs);
                } else {
                    Log.d(TAG, "路径不在资源目录内：" + filePath);
                }
            }
        }
        return oldFileMap;
    }

    /**
     * 计算出正确的文件名
     *
     * @param filePath String
     * @param version  String
     * @return String
     */
    public String getFileName(String filePath, String version) {
        // This appends the version before the last dot. For example, "img/a.png" with version "3"
        // becomes "img/a_3.png". An empty version leaves the path unchanged. The version must not
        // be null. A path with no dot gets the version at its end.
        if (!version.isEmpty()) {
            //文件名拼接上版本号
            int index = filePath.lastIndexOf(".");
            // A dot in a directory name also counts: "res.v1/file" with version "2" becomes
            // "res_2.v1/file".
            if (index < 0) {
                index = filePath.length();
            }
            String fileName = filePath.substring(0, index);
            String ext = filePath.substring(index, filePath.length());
            filePath = fileName + "_" + version + ext;
        }
        return filePath;
    }

    /**
     * 判断路径是否位于资源目录之内
     *
     * @param fullPath String
     * @return boolean
     */
    private boolean isUnderPreloadPath(String fullPath) {
        // Canonical paths resolve ".." and symbolic links. A name like "../x" therefore resolves
        // outside the base and the check fails.
        try {
            String base = new File(PackageUtils.preloadAbsPath).getCanonicalPath();
            String target = new File(fullPath).getCanonicalPath();
            // The trailing separator stops a sibling such as ".../game2" from matching the base
            // ".../game".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            // Any IOException during resolution treats the path as outside the directory.
            return false;
        }
    }

    /**
     * 需要同时使用的资源
     *
     * @param downList 需要更新的文件
     */
    public void batchDownload(final LinkedList<FileTransVerData> downList, final Context context) {
        // Works through downList from its head until stopAllThreads sets stopThreads. When the
        // list is empty it sleeps one second per turn.
        Runnable batch = new Runnable() {
            @Override
            public void run() {
                while (!stopThreads) {
                    if (downList.size() > 0) {
                        if (pause)
                            doPause();

                        // The head item is removed after it is stored, skipped, found locally or
                        // refused with a non-200 reply. After an exception it stays at the head, so
                        // the same file is tried again after the one-second sleep.
                        FileTransVerData fileTransVerData = downList.getFirst();
                        String fileName = getFileName(fileTransVerData.getFilePath(), fileTransVerData.getVer());
                        String fullFileName = PackageUtils.preloadAbsPath + fileName;
                        // A path that resolves outside the preload directory is dropped without a
                        // message or a version record.
                        if (!isUnderPreloadPath(fullFileName)) {
                            Log.d(TAG, "路径不在资源目录内：" + fileName);
                            downList.removeFirst();
                            continue;
                        }

                        BufferedInputStream bufIn = null;
                        HttpURLConnection urlConn = null;
                        InputStream input = null;
                        File targetFile = new File(fullFileName);
                        // hasFile is given the versioned name, such as img/a_3.png. A file already
                        // on disk only has its version recorded and a success message sent.
                        if (!FileUtils.getInstance().hasFile(fileName, context)) {
                            FileOutputStream fileOutputStream = null;
                            BufferedOutputStream bufferedOutputStream = null;
                            try {
                                // The URL is gameRootUrl plus the versioned name, so each version
                                // is fetched from its own address.
                                String downUrl = PackageUtils.gameRootUrl + fileName;
                                Log.d(TAG, "下载文件：" + fileName);
                                URL url = new URL(downUrl);
                                urlConn = (HttpURLConnection) url.openConnection();
                                urlConn.setRequestMethod("GET");
                                urlConn.setUseCaches(false);
                                urlConn.setConnectTimeout(20000);
                                urlConn.setReadTimeout(20000);
                                urlConn.connect();

                                // Any status other than 200 drops the item without recording a
                                // version or sending a message.
                                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    input = urlConn.getInputStream();
                                    bufIn = new BufferedInputStream(input, FileUtils.getInstance().bufferSize);

                                    // 先写到到临时目录，写好后修改文件名字
                                    String fullTmpPath = fullFileName + ".temp";
                                    File tmpFile = new File(fullTmpPath);

                                    // Parent directories are created first, because
                                    // FileOutputStream cannot create missing directories.
                                    File parentDir = targetFile.getParentFile();
                                    if (parentDir != null)
                                        parentDir.mkdirs();
                                    // The file is truncated on open, so leftovers from an earlier
                                    // failed attempt are discarded.
                                    fileOutputStream = new FileOutputStream(fullTmpPath, false);
                                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream, FileUtils.getInstance().bufferSize);
                                    byte[] buffer = new byte[4096];
                                    int len;
                                    // 保存刚才读取的数据 从缓冲中
                                    while ((len = bufIn.read(buffer)) != -1) {
                                        bufferedOutputStream.write(buffer, 0, len);
                                    }

                                    bufferedOutputStream.flush();
                                    tmpFile.renameTo(targetFile);
                                    // Locking localVerMap keeps the put and the manifest rewrite
                                    // together against the other thread, which locks the same map.
                                    synchronized (localVerMap) {
                                        localVerMap.put(fileTransVerData.getFilePath(), fileTransVerData.getVer());
                                        saveLocalManifest();
                                    }
                                    downList.removeFirst();
                                    // The message is sent only after the version is saved and the
                                    // item is removed, so the handler sees the file as stored.
                                    sendDownloadSuccessMessage(fileTransVerData);
                                } else {
                                    downList.removeFirst();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // 关闭流
                                if (input != null)
                                    try {
                                        input.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                if (bufIn != null)
                                    try {
                                        bufIn.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                if (fileOutputStream != null)
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                if (bufferedOutputStream != null)
                                    try {
                                        bufferedOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                if (urlConn != null)
                                    urlConn.disconnect();
                                // This sleep sits in finally, so it follows every download
                                // attempt, successful or not. Each fetched file is therefore
                                // followed by a one-second pause, and an interrupt ends the loop.
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        } else {
                            // The message is sent before the version is recorded here, which is
                            // the reverse of the download path.
                            sendDownloadSuccessMessage(fileTransVerData);
                            downList.removeFirst();
                            synchronized (localVerMap) {
                                localVerMap.put(fileTransVerData.getFilePath(), fileTransVerData.getVer());
                                saveLocalManifest();
                            }
                        }
                    } else {
                        // 列表为空时等待，避免空转
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        };
        // The thread runs at minimum priority.
        batchThread = new Thread(batch);
        batchThread.setPriority(Thread.MIN_PRIORITY);
        batchThread.start();//线程开始运行

    }

    /**
     * setWeakRefHandler must have been called, and the Handler must still be reachable, before the
     * batch thread reaches this.
     */
    private void sendDownloadSuccessMessage(FileTransVerData fileTransVerData) {
        Message message = Message.obtain();
        message.what = ResManifestManager.DOWN_LOAD_ONE_FILE;
        message.obj = fileTransVerData;
        weakRefHandler.get().sendMessage(message);
    }

    /**
     * 根据资源加载器返回的url信息，跟随加载
     *
     * @param fileInfo DownloadFileInfo
     */
    public void downloadFile(DownloadFileInfo fileInfo, Context context) {
        // A file that is already on disk under its versioned name is not queued.
        String fileName = getFileName(fileInfo.getResPath(), fileInfo.getVersion());
        if (FileUtils.getInstance().hasFile(fileName, context)) {
            return;
        }

        // Only resPath is compared, so a request for a path that is already queued is ignored even
        // when its version differs.
        for (DownloadFileInfo saved : fileList) if (saved.getResPath().equals(fileInfo.getResPath())) return;

        fileList.offer(fileInfo);
    }

    /**
     * 文件必要的批量下载已经开启过就无需开启
     *
     * @param context Context
     * @return int 需要下载的总的字节数
     */
    public int startBatchDownload(final Context context) {
        // Returns -1 if a batch thread already exists. Otherwise it returns the summed getSize of
        // the pending files, computed before the asynchronous sort.
        if (batchThread != null) {
            return -1;
        }
        final LinkedList<FileTransVerData> list = getNewVersionResMap();

        int totalBytes = 0;
        for (FileTransVerData fileTransVerData : list) {
            totalBytes += fileTransVerData.getSize();
        }
        // The random query value makes each request URL different, so no cached copy of the order
        // list is served.
        String resUrl = PackageUtils.gameRootUrl + "version/resSort?v=" + Math.random();
        NetWork.getInstance().sendHttpRequest(resUrl, "GET", null, new NetWorkCallback() {
            @Override
            public void onSuccess(String resString) {
                if (!resString.isEmpty()) {
                    // Each line is a path prefix, and files are ordered by the first prefix that
                    // matches. With ["ui/","img/"], "ui/b.png" gets 0, "img/a.png" gets 1 and
                    // "snd/x.mp3" gets 2, the list length. Collections.sort is stable, so files
                    // with the same rank keep their order.
                    final String[] filterList = resString.split("\n");
                    // 直接对原list按filterList的顺序排序
                    Collections.sort(list, new Comparator<FileTransVerData>() {
                        @Override
                        public int compare(FileTransVerData o1, FileTransVerData o2) {
                            return getPathIndex(filterList, o1.getFilePath()) - getPathIndex(filterList, o2.getFilePath());
                        }
                    });
                }
                // The batch starts whether the order list arrives or not. It only changes the
                // order.
                batchDownload(list, context);
            }

            @Override
            public void onFail(int responseCode) {
                // A failed request downloads the files in their unsorted order.
                batchDownload(list, context);
            }
        });
        // This returns without waiting for the request, so the batch thread may start after the
        // caller has the total.
        return totalBytes;
    }

    private int getPathIndex(String[] filterList, String filePath) {
        // indexOf(prefix) == 0 is a prefix test. An empty line in the list matches every path.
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
     * 必要资源加载完毕后，立即开启
     */
    public void startFollowSuitDownloadThread(final Context context) {
        // Polls fileList. When the queue is empty it sleeps one second, and it checks the pause
        // flag on every turn.
        Runnable followSuit = new Runnable() {
            public void run() {
                while (!stopThreads) {
                    if (pause)
                        doPause();
                    if (fileList.size() > 0) {
                        // poll removes the head. On failure, doDownloadFile puts the item back at
                        // the tail.
                        doDownloadFile(fileList.poll(), context);
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        };
        followSuitThread = new Thread(followSuit);
        followSuitThread.setPriority(Thread.MIN_PRIORITY);
        followSuitThread.start();
    }

    private void doDownloadFile(DownloadFileInfo fileInfo, Context context) {
        BufferedInputStream bufIn = null;
        HttpURLConnection urlConn = null;
        InputStream input = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            String fileName = getFileName(fileInfo.getResPath(), fileInfo.getVersion());
            // A path outside the preload directory is dropped without being queued again.
            if (!isUnderPreloadPath(PackageUtils.preloadAbsPath + fileName)) {
                Log.d(TAG, "路径不在资源目录内：" + fileName);
                return;
            }
            // A file already present only has its version recorded and saved.
            if (!FileUtils.getInstance().hasFile(fileName, context)) {
                // The base URL comes from the request itself, not from gameRootUrl.
                String downUrl = fileInfo.getUrl() + fileName;
                Log.d(TAG, "=====下载文件：" + fileName + ";url:" + downUrl);
                URL url = new URL(downUrl);
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setRequestMethod("GET");
                urlConn.setUseCaches(false);
                urlConn.setConnectTimeout(20000);
                urlConn.setReadTimeout(20000);
                urlConn.connect();
                // A status other than 200 drops the request without queuing it again.
                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    input = urlConn.getInputStream();
                    bufIn = new BufferedInputStream(input, FileUtils.getInstance().bufferSize);
                    String fullFileName = PackageUtils.preloadAbsPath + fileName;
                    // 先写到到临时目录，写好后修改文件名
                    String fullTmpPath = fullFileName + ".temp";

                    File tmpFile = new File(fullTmpPath);
                    File targetFile = new File(fullFileName);
                    File parentDir = targetFile.getParentFile();
                    if (parentDir != null && !parentDir.exists())
                        parentDir.mkdirs();
                    fileOutputStream = new FileOutputStream(fullTmpPath, false);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream, FileUtils.getInstance().bufferSize);
                    byte[] buffer = new byte[4096];
                    int len;
                    // 保存刚才读取的数据 从缓冲中
                    while ((len = bufIn.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, len);
                    }
                    bufferedOutputStream.flush();
                    // The previous versioned file is deleted before the rename. For example, old
                    // "3" and new "4" delete img/a_3.png, then img/a_4.png takes its place. A null
                    // or empty old version deletes nothing.
                    String oldVersion = localVerMap.get(fileInfo.getResPath());
                    if (oldVersion != null && !oldVersion.isEmpty()) {
                        String oldFileName = getFileName(fileInfo.getResPath(), oldVersion);
                        String oldFileAbsPath = PackageUtils.preloadAbsPath + oldFileName;
                        if (isUnderPreloadPath(oldFileAbsPath))
                            FileUtils.getInstance().deleteFile(oldFileAbsPath);
                    }
                    tmpFile.renameTo(targetFile);
                    synchronized (localVerMap) {
                        localVerMap.put(fileInfo.getResPath(), fileInfo.getVersion());
                        saveLocalManifest();
                    }
                }
            } else {
                synchronized (localVerMap) {
                    localVerMap.put(fileInfo.getResPath(), fileInfo.getVersion());
                    saveLocalManifest();
                }
            }
        } catch (Exception e) {
            // Any exception, whether from the network, the file system or URL parsing, puts the
            // item at the tail. It is retried after the rest of the queue, with no retry limit.
            e.printStackTrace();
            // 下载异常 回到队尾 等待下次下载
            Log.d(TAG, "下载异常：放入队尾！");
            fileList.offer(fileInfo);
        } finally {
            // 关闭流
            if (bufIn != null)
                try {
                    bufIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (input != null)
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (bufferedOutputStream != null)
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (fileOutputStream != null)
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (urlConn != null)
                urlConn.disconnect();

        }
    }

    public boolean isNetPause() {
        return netPause;
    }

    /**
     * The network and context flags are separate pause reasons. checkState resumes only when both
     * are false.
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
     * Sets the pause flag when at least one flag is true, and resumes when both are false.
     */
    private void checkState() {
        if (!netPause && !contextPause) {
            onResume();
        } else {
            onPause();
        }
    }

    /**
     * Setting the flag does not stop a download in progress. Each thread stops at its next check.
     */
    public void onPause() {
        Log.d(TAG, "线程暂停");
        pause = true;
    }

    /**
     * The flag is cleared under the lock before notifyAll, so a waiting thread re-checks it and
     * sees false.
     */
    public void onResume() {
        Log.d(TAG, "线程恢复");
        synchronized (lock) {
            pause = false;
            lock.notifyAll();
        }
    }

    private void doPause() {
        synchronized (lock) {
            try {
                // This waits until onResume clears pause. An interrupt also wakes it, and the
                // thread then carries on.
                while (pause) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites the whole file on each call, writing one "path|version\n" line per entry, which is
     * the format parseLocalManifest reads. The method is synchronized, so rewrites from both
     * threads do not overlap.
     */
    public synchronized void saveLocalManifest() {
        StringBuffer buffer = new StringBuffer();
        Log.d(TAG, "写入文件ManifestFile");
        Set<String> keys = localVerMap.keySet();
        for (String key : keys) {
            buffer.append(key).append("|").append(localVerMap.get(key)).append("\n");
        }
        // The file goes under preloadAbsPath, which can be a different directory from the one
        // fetchLocalVersion reads from.
        FileUtils.getInstance().writeContent(buffer.toString(), PackageUtils.preloadAbsPath + manifestFile);
    }

    /**
     * Returns null for a path with no local entry.
     */
    public String getFileLocalVersion(String resPath) {
        return localVerMap.get(resPath);
    }

    /**
     * This only updates memory. The entry reaches disk at the next saveLocalManifest call.
     */
    public void putIntoLocalVerMap(FileTransVerData fileTransVerData){
        localVerMap.put(fileTransVerData.getFilePath(), fileTransVerData.getVer());
    }
    public FileVerData getFileServerVersion(String resPath) {
        return serverVerMap.get(resPath);
    }

    /**
     * The interrupt wakes a thread that is sleeping or waiting in doPause. A sleeping thread
     * breaks out of its loop, and a woken waiter stops at its next stopThreads check.
     */
    public void stopAllThreads() {
        stopThreads = true;
        if(followSuitThread != null){
            followSuitThread.interrupt();
        }

        if (batchThread != null){
            batchThread.interrupt();
        }
    }

    /**
     * Holds the raw JSON last passed to parseServerVersion, or the value last given to
     * setVerDatas.
     */
    private String verDatas;

    public String getVerDatas() {
        return verDatas;
    }

    public void setVerDatas(String verDatas) {
        this.verDatas = verDatas;
    }
}
