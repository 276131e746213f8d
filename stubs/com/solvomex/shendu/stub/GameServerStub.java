/*
 * Serves fixed answers by path to whoever routes HTTP requests to it. These are the version config
 * under /ewan/version, an entry page that loads index.js by its versioned name, the preload and
 * sort lists, and a manifest giving each file's version and UTF-8 byte size. Each file's content
 * is served under its versioned name, and unknown paths get 404. Every request line is recorded,
 * bodies posted to the log path are kept, and both lists are read back as copies.
 */
package com.solvomex.shendu.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏服务器的替身（stand-in），不是真正的服务器。挂在 SdkServerStub 的环回代理上
 * （SdkServerStub.route(GameServerStub.HOST, stub)），按路径应答：versionUrl 的配置、游戏入口页、
 * 资源清单（version/resversion_N.json、preloadFiles、resSort）和为它做的几个小文件，
 * 并记下收到的请求和上报的日志。资源版本比包内（1）新，默认自动更新，setIsShow(1) 改为弹窗更新。
 */
public class GameServerStub implements HttpHandler {
    public static final String HOST = "res.game.example";
    private static final String ROOT = "/ewan/";
    private static final String GAME = ROOT + "game/";
    private static final String[] PRELOAD = {"index.js", "resource/default.res.json", "resource/map/map1.json"};
    private static final String[] SORT = {"resource/ui/", "resource/map/"};

    private static final int RES_VER_CODE = 2;
    private static final String RES_VER_NAME = "1.0.2";
    private int isShow;
    /** 当前版本的文件：路径 -> {版本, 内容} */
    private final Map<String, String[]> files = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();

    public GameServerStub() {
        files.put("index.js", new String[]{"2", "window.gameVersion = 2;\n"});
        files.put("resource/default.res.json", new String[]{"1", "{\"groups\":[\"preload\"]}\n"});
        files.put("resource/map/map1.json", new String[]{"2", "{\"map\":1,\"width\":20,\"height\":12}\n"});
        files.put("resource/ui/panel.json", new String[]{"2", "{\"panel\":\"main\",\"buttons\":[\"start\",\"shop\"]}\n"});
        files.put("resource/sound/click.json", new String[]{"2", "{\"sound\":\"click\",\"volume\":0.8}\n"});
    }

    /** 配置中的 is_show：大于0时客户端弹窗询问更新 */
    public synchronized void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    /** 收到的请求，如 "GET /ewan/version?pf=..." */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** 上报到日志地址的内容 */
    public synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] reply;
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            try {
                String text = answer(path, body);
                reply = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null || reply.length == 0 ? -1 : reply.length);
        if (reply != null) {
            exchange.getResponseBody().write(reply);
        }
        exchange.close();
    }

    private String answer(String path, String body) throws JSONException {
        String base = "http://" + HOST;
        if (path.equals(ROOT + "version")) {
            JSONObject data = new JSONObject().put("gameUrl", base + GAME.substring(0, GAME.length() - 1))
                    .put("logUrl", base + ROOT + "log").put("loading_url", base + ROOT + "action")
                    .put("resVerCode", RES_VER_CODE).put("resVerName", RES_VER_NAME).put("is_show", isShow);
            return new JSONObject().put("errorno", 0).put("data", data).toString();
        }
        if (path.equals(ROOT + "log")) {
            logs.add(body);
            return "{\"errorno\":0}";
        }
        if (path.equals(ROOT + "action")) {
            return "{\"errorno\":0}";
        }
        if (!path.startsWith(GAME)) {
            return null;
        }
        String name = path.substring(GAME.length());
        if (name.equals("gameNative.html")) {
            return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>game</title></head>\n"
                    + "<body><script src=\"" + versioned("index.js") + "\"></script></body></html>\n";
        }
        if (name.equals("version/preloadFiles")) {
            return String.join("\n", PRELOAD) + "\n";
        }
        if (name.equals("version/resSort")) {
            return String.join("\n", SORT) + "\n";
        }
        if (name.equals("version/resversion_" + RES_VER_CODE + ".json")) {
            JSONObject list = new JSONObject();
            for (Map.Entry<String, String[]> file : files.entrySet()) {
                list.put(file.getKey(), new JSONObject().put("ver", file.getValue()[0])
                        .put("size", file.getValue()[1].getBytes(StandardCharsets.UTF_8).length));
            }
            return list.toString();
        }
        for (String file : files.keySet()) {
            if (versioned(file).equals(name)) {
                return files.get(file)[1];
            }
        }
        return null;
    }

    /** 带版本号的文件名：a/b.js 版本2 为 a/b_2.js */
    private String versioned(String file) {
        int point = file.lastIndexOf('.');
        return file.substring(0, point) + "_" + files.get(file)[0] + file.substring(point);
    }
}
