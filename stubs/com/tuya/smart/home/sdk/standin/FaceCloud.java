/*
 * Stand-in for the device cloud's face-recognition (AI vision) APIs, per home: the faces the
 * home's cameras saw and nobody confirmed yet, confirming them into known faces or refusing them,
 * the known faces' list, renaming, merging and deletion, and the times each face was seen (its
 * records, paged and deleted). No AI service is sold here, so every
 * camera's service answers "inactive".
 */
package com.tuya.smart.home.sdk.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FaceCloud {

    private static final Map<Long, List<Map<String, Object>>> UNCONFIRMED = new ConcurrentHashMap<>();
    private static final Map<Long, List<Map<String, Object>>> KNOWN = new ConcurrentHashMap<>();
    private static final Map<String, List<Map<String, Object>>> RECORDS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong();

    /** A camera of the home saw a face (its picture at facePath); it waits to be confirmed. */
    public static String see(long homeId, String devName, String facePath) {
        Map<String, Object> face = new HashMap<>();
        face.put("id", "face" + IDS.incrementAndGet());
        face.put("facePath", facePath);
        face.put("scenePath", facePath);
        face.put("devName", devName);
        face.put("createTime", (int) (System.currentTimeMillis() / 1000));
        face.put("encryption", new HashMap<>());
        unconfirmed(homeId).add(face);
        seeAgain((String) face.get("id"), devName, facePath, (Integer) face.get("createTime"));
        return (String) face.get("id");
    }

    /** A camera saw the face faceId again at createTime (seconds): one more record of it. */
    public static void seeAgain(String faceId, String devName, String scenePath, int createTime) {
        Map<String, Object> record = new HashMap<>();
        record.put("id", "record" + IDS.incrementAndGet());
        record.put("createTime", createTime);
        record.put("devName", devName);
        record.put("path", scenePath);
        record.put("encryption", new HashMap<>());
        records(faceId).add(record);
    }

    static void register() {
        CloudApi.register("tuya.m.ai.face.unconfirm.count", params -> Collections.singletonMap("count", unconfirmed(gid(params.getPostData())).size()));
        CloudApi.register("tuya.m.ai.face.unconfirm.get", params -> new ArrayList<>(unconfirmed(gid(params.getPostData()))));
        CloudApi.register("tuya.m.ai.face.confirm", params -> {
            Map<String, Object> data = params.getPostData();
            Map<String, Object> face = find(unconfirmed(gid(data)), String.valueOf(data.get("faceId")));
            if (face == null) {
                throw new CloudApi.Failure("FACE_NOT_FOUND", "no face " + data.get("faceId") + " to confirm");
            }
            unconfirmed(gid(data)).remove(face);
            if (Integer.valueOf(1).equals(data.get("confirmType"))) {
                Map<String, Object> known = new HashMap<>();
                known.put("id", face.get("id"));
                known.put("name", data.get("name") == null ? "" : data.get("name"));
                known.put("path", face.get("facePath"));
                known.put("encryption", face.get("encryption"));
                known(gid(data)).add(known);
            }
            return true;
        });
        CloudApi.register("tuya.m.ai.face.aquaintance.get", params -> new ArrayList<>(known(gid(params.getPostData()))));
        CloudApi.register("tuya.m.ai.face.unaquaintance.get", params -> new ArrayList<>());
        CloudApi.register("tuya.m.ai.face.aquaintance.rename", params -> {
            Map<String, Object> data = params.getPostData();
            Map<String, Object> face = find(known(gid(data)), String.valueOf(data.get("faceId")));
            if (face == null) {
                throw new CloudApi.Failure("FACE_NOT_FOUND", "no face " + data.get("faceId"));
            }
            face.put("name", data.get("name"));
            return true;
        });
        // the faces merge into the first one named
        CloudApi.register("tuya.m.ai.face.aquaintance.merge", params -> {
            List<String> ids = ids(params.getPostData());
            for (int i = 1; i < ids.size(); i++) {
                records(ids.get(0)).addAll(records(ids.get(i)));
                RECORDS.remove(ids.get(i));
                known(gid(params.getPostData())).remove(find(known(gid(params.getPostData())), ids.get(i)));
            }
            return true;
        });
        CloudApi.register("tuya.m.ai.face.aquaintance.delete", params -> {
            for (String id : ids(params.getPostData())) {
                RECORDS.remove(id);
                known(gid(params.getPostData())).remove(find(known(gid(params.getPostData())), id));
            }
            return true;
        });
        CloudApi.register("tuya.m.ai.face.record.by.id.query", params -> {
            Map<String, Object> data = params.getPostData();
            List<Map<String, Object>> records = new ArrayList<>(records(String.valueOf(data.get("faceId"))));
            // the latest first
            records.sort((a, b) -> Integer.compare((Integer) b.get("createTime"), (Integer) a.get("createTime")));
            int offset = Math.min(records.size(), (Integer) data.get("offset"));
            int end = Math.min(records.size(), offset + (Integer) data.get("limit"));
            return Collections.singletonMap("datas", new ArrayList<>(records.subList(offset, end)));
        });
        CloudApi.register("tuya.m.ai.face.record.by.id.delete", params -> {
            List<String> ids = new ArrayList<>();
            for (String id : String.valueOf(params.getPostData().get("recordIds")).replace("[", "").replace("]", "").split(",")) {
                ids.add(id.trim());
            }
            for (List<Map<String, Object>> records : RECORDS.values()) {
                records.removeIf(record -> ids.contains(record.get("id")));
            }
            return true;
        });
        CloudApi.register("tuya.m.ipc.serve.status.get", params -> Collections.singletonMap("status", "inactive"));
        CloudApi.register("tuya.customer.serve.type.instance.served.get", params -> Collections.singletonMap("status", "inactive"));
    }

    private static long gid(Map<String, Object> data) {
        return Long.parseLong(String.valueOf(data.get("gid")));
    }

    /** "[a,b]" as the list a, b. */
    private static List<String> ids(Map<String, Object> data) {
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(data.get("faceIds")).replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static Map<String, Object> find(List<Map<String, Object>> faces, String id) {
        for (Map<String, Object> face : faces) {
            if (id.equals(face.get("id"))) {
                return face;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> records(String faceId) {
        return RECORDS.computeIfAbsent(faceId, id -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static List<Map<String, Object>> unconfirmed(long homeId) {
        return UNCONFIRMED.computeIfAbsent(homeId, id -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static List<Map<String, Object>> known(long homeId) {
        return KNOWN.computeIfAbsent(homeId, id -> Collections.synchronizedList(new ArrayList<>()));
    }
}
