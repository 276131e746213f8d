/*
 * Resets the SDK's process-wide state before each test's application is created, in a fixed order:
 * stop downloads, wait for queued SDK work, delete account files, drop singletons, then reset the
 * stubs and the click time.
 */
package com.rensavex.core.activity;

import cn.mibetia.supersdk.open.SuperPlatform;

import com.alipay.sdk.app.PayTask;
import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.permission.PermissionChecker2;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.floatwindow.FloatManager;
import com.rensavex.core.helper.AccountDatabase;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.SPUtil;
import com.rensavex.core.helper.TaskExecutor;
import com.rensavex.core.manager.SdkManager;
import com.rensavex.stub.SdkServerStub;
import com.solvomex.shendu.ewan.ResManifestManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * 每个测试创建应用之前运行 (Robolectric 插件, 登记在 META-INF/services): 清掉前一个测试留下的状态, 像新装的应用.
 * 前一个测试的工作线程先做完; 单例、防连点的时间和保存的账号文件清空; 服务端替身回到默认的初始化字段和公告,
 * 支付宝替身回答未支付; JVM 的默认崩溃处理器也清掉 (每个新应用的 CrashHandler2/CrashHandler 都包住它, 留着就包住自己).
 */
public class FreshSdk implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Read through reflection so that no download manager is created just to be stopped; null
        // means none was ever made.
        ResManifestManager downloads = ReflectionHelpers.getStaticField(ResManifestManager.class, "instance");
        if (downloads != null) {
            downloads.stopAllThreads();
        }
        // A marker task; the setup fails if the executor does not run it within 30 s.
        CountDownLatch idle = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(idle::countDown);
        try {
            if (!idle.await(30, TimeUnit.SECONDS)) {
                throw new IllegalStateException("前一个测试的 SDK 任务没有做完");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // 账号文件只在创建过应用之后才可能写过
        if (AppHelper.getApp() != null) {
            // AccountDatabase's static File fields; File.delete just returns false when a file is
            // absent.
            for (String file : new String[]{"dbFile", "backupFile"}) {
                ((File) ReflectionHelpers.getStaticField(AccountDatabase.class, file)).delete();
            }
        }
        // Each listed class's static instance is set to null so the next test starts without the
        // previous one's objects.
        for (Class<?> c : new Class<?>[]{SdkManager.class, DataManager.class, SPUtil.class, FloatManager.class,
                PermissionChecker2.class, SuperPlatform.class, ResManifestManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // Zeroed so the next test's first click is not measured against the last test's click
        // time.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        SdkServerStub.reset();
        PayTask.setPaid(false);
    }
}
