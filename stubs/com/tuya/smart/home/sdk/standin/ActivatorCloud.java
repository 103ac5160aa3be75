/*
 * Stand-in for the device cloud's pairing side: the product catalogue, whose kinds are products
 * the cloud knows, the pairing tokens it issued (each for one home, some for one product) and the
 * devices paired with them. A paired device is of a known product and joins the token's home in
 * Cloud. A product that pairs by the device's own code has a made device, known by its code
 * (parsed, and bound into a home).
 */
package com.tuya.smart.home.sdk.standin;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ActivatorCloud {
    public static final ActivatorCloud INSTANCE = new ActivatorCloud();

    public static final String CODE_TIMEOUT = "1001";
    public static final String CODE_INVALID_PARAM = "1002";
    public static final String CODE_TOKEN_INVALID = "TOKEN_INVALID";
    public static final String CODE_PRODUCT_NOT_EXIST = "PRODUCT_NOT_EXIST";
    public static final String CODE_DEVICE_NOT_EXIST = "DEVICE_NOT_EXIST";
    private static final int LINK_GPRS = 6;

    /**
     * The product catalogue the pairing list shows: first-level categories, each with its groups
     * of product kinds; a kind lists its pairing modes (1 EZ, 2 AP, 3 Zigbee sub-device, 4 camera
     * QR code, 6 GPRS: by the device's own code, 8 wired) and is one product of the cloud's (pid),
     * whose panel UI is ui: an RN or H5 package (id_version), or a native page by name (NA); a kind
     * with dps has those data points (id, code, type, property), each device of it starting at the
     * DP's value.
     */
    private static final String RN = "{type:'RN',rnFind:true,appRnVersion:'5.30',ui:";
    private static final String CATALOGUE = "["
            + "{level1Code:'electrician',name:'Electrical',type:0,groups:["
            + "{name:'Socket',tagCode:'socket',level3Items:["
            + "{name:'Socket (Wi-Fi)',category:'cz',pid:'socket-wifi',ui:" + RN + "'socket_1.0'},linkModes:[{linkMode:1},{linkMode:2}],"
            + "dps:[{id:'1',code:'switch_1',type:'bool',property:{},value:true}]},"
            + "{name:'Power Strip (Wi-Fi)',category:'pc',pid:'strip-wifi',ui:" + RN + "'strip_1.0'},linkModes:[{linkMode:1},{linkMode:2}]},"
            + "{name:'Smart Plug (AP)',category:'cz',pid:'plug-ap',ui:{type:'H5',ui:'plug_1.0'},linkModes:[{linkMode:2}]}]},"
            + "{name:'Switch',tagCode:'switch',level3Items:["
            + "{name:'Switch (Wi-Fi)',category:'kg',pid:'switch-wifi',ui:" + RN + "'switch_1.0'},linkModes:[{linkMode:1},{linkMode:2}]}]}]},"
            + "{level1Code:'lighting',name:'Lighting',type:0,groups:["
            + "{name:'Light Source',tagCode:'light',level3Items:["
            + "{name:'Light Source (Wi-Fi)',category:'dj',pid:'light-wifi',ui:" + RN + "'light_1.0'},linkModes:[{linkMode:1},{linkMode:2}]},"
            + "{name:'Light Source (Zigbee)',category:'dj_zigbee',pid:'light-zigbee',ui:" + RN + "'light_1.0'},linkModes:[{linkMode:3}]}]}]},"
            + "{level1Code:'gateway',name:'Gateway Control',type:0,groups:["
            + "{name:'Gateway',tagCode:'gateway',level3Items:["
            + "{name:'Wired Gateway',category:'wg2',pid:'gateway-wired',ui:" + RN + "'gateway_1.0'},linkModes:[{linkMode:8}]},"
            + "{name:'Wireless Gateway',category:'wg2_wifi',pid:'gateway-wifi',ui:" + RN + "'gateway_1.0'},linkModes:[{linkMode:1},{linkMode:2}]}]}]},"
            + "{level1Code:'camera',name:'Video Surveillance',type:0,groups:["
            + "{name:'Camera',tagCode:'camera',level3Items:["
            + "{name:'Video Doorbell',category:'sp',pid:'doorbell-camera',ui:{type:'NA',name:'CameraPbList'},linkModes:[{linkMode:4}],dps:["
            + "{id:'101',code:'wireless_electricity',type:'value',property:{min:0,max:100,step:1,unit:'%'},value:80},"
            + "{id:'102',code:'wireless_powermode',type:'enum',property:{range:['0','1']},value:'0'},"
            + "{id:'103',code:'wireless_lowpower',type:'value',property:{min:10,max:50,step:10,unit:'%'},value:20},"
            + "{id:'104',code:'basic_bright',type:'value',property:{min:0,max:100,step:1},value:50},"
            + "{id:'105',code:'basic_contrast',type:'value',property:{min:0,max:100,step:1},value:50},"
            + "{id:'106',code:'siren_volume',type:'value',property:{min:1,max:10,step:1},value:5},"
            + "{id:'107',code:'siren_duration',type:'value',property:{min:10,max:60,step:10,unit:'s'},value:30},"
            + "{id:'108',code:'ipc_wifi_switch',type:'bool',property:{},value:true},"
            + "{id:'109',code:'ipc_ap_mode',type:'string',property:{},value:'{\\\"is_ap\\\":0,\\\"ap_ssid\\\":\\\"Doorbell-AP\\\"}'},"
            + "{id:'110',code:'ipc_ap_switch',type:'string',property:{}}]},"
            + "{name:'Camera Base Station',category:'sp',pid:'camera-station',ui:{type:'NA',name:'ipcBaseStation'},linkModes:[{linkMode:2}]}]}]},"
            + "{level1Code:'cellular',name:'Cellular',type:0,groups:["
            + "{name:'Tracker',tagCode:'tracker',level3Items:["
            + "{name:'Tracker (GPRS)',category:'tracker',pid:'tracker-gprs',ui:" + RN + "'tracker_1.0'},linkModes:[{linkMode:6}]}]}]}]";

    private final JSONArray catalogue = JSON.parseArray(CATALOGUE);

    /**
     * The devices made by the products that pair by their own code (GPRS), bound or not: uuid to
     * product. Each such product has one, whose uuid (and id) is its product id followed by
     * "-0001"; its code is a URL whose "uuid" parameter is that uuid.
     */
    private final Map<String, String> made = new ConcurrentHashMap<>();

    static void register() {
        for (JSONObject kind : INSTANCE.kinds()) {
            for (int i = 0; i < kind.getJSONArray("linkModes").size(); i++) {
                if (kind.getJSONArray("linkModes").getJSONObject(i).getIntValue("linkMode") == LINK_GPRS) {
                    INSTANCE.made.put(kind.getString("pid") + "-0001", kind.getString("pid"));
                }
            }
            ProductBean product = new ProductBean();
            product.setId(kind.getString("pid"));
            product.setName(kind.getString("name"));
            product.setCategory(kind.getString("category"));
            product.setUiInfo(kind.getObject("ui", UiInfo.class));
            JSONArray dps = kind.getJSONArray("dps");
            for (int i = 0; dps != null && i < dps.size(); i++) {
                JSONObject dp = dps.getJSONObject(i);
                SchemaBean schema = new SchemaBean();
                schema.setId(dp.getString("id"));
                schema.setCode(dp.getString("code"));
                schema.setMode("rw");
                schema.setType("obj");
                schema.setSchemaType(dp.getString("type"));
                JSONObject property = dp.getJSONObject("property");
                property.put("type", dp.getString("type"));
                schema.setProperty(property.toJSONString());
                product.getSchemaInfo().getSchemaMap().put(schema.getId(), schema);
                product.getSchemaInfo().getDpCodeSchemaMap().put(schema.getCode(), schema);
            }
            PanelCloud.PRODUCTS.putIfAbsent(product.getId(), product);
        }
        CloudApi.register("tuya.m.category.scheme.level.one.list", INSTANCE::levelOne);
        CloudApi.register("tuya.m.category.scheme.sub.list", params ->
                INSTANCE.groupsOf((String) params.getPostData().get("levelOneCode")));
        CloudApi.register("tuya.m.category.scheme.third.detail", params ->
                INSTANCE.kind(String.valueOf(params.getPostData().get("bizValue"))));
        CloudApi.register("tuya.m.oem.network.ist", params -> INSTANCE.groupsOf("gateway").getJSONObject(0).getJSONArray("level3Items"));
        CloudApi.register("tuya.m.common.lead.tip", params -> new JSONObject());
        CloudApi.register("tuya.m.device.token.nohome.create", params -> tokenAnswer(INSTANCE.createToken(0)));
        CloudApi.register("tuya.m.device.token.create", params ->
                tokenAnswer(INSTANCE.createToken(params.getGid(), (String) params.getPostData().get("pid"))));
        CloudApi.register("tuya.m.device.list.token", params ->
                INSTANCE.pairedWith((String) params.getPostData().get("token")));
        CloudApi.register("tuya.m.device.reset.by.token", params -> {
            INSTANCE.reset((List<?>) params.getPostData().get("tokens"), (List<?>) params.getPostData().get("devIds"));
            return true;
        });
        CloudApi.register("tuya.m.product.info.get", params -> {
            ProductBean product = PanelCloud.PRODUCTS.get(String.valueOf(params.getPostData().get("productId")));
            if (product == null) {
                throw new CloudApi.Failure(CODE_PRODUCT_NOT_EXIST, "no product " + params.getPostData().get("productId"));
            }
            JSONObject answer = new JSONObject();
            answer.put("name", product.getName());
            return answer;
        });
        CloudApi.register("tuya.m.product.guide.get", params -> new JSONObject());
        CloudApi.register("tuya.m.qrcode.parse", params -> {
            String code = String.valueOf(params.getPostData().get("code"));
            String productId = INSTANCE.made.get(uuidOf(code));
            if (productId == null) {
                throw new CloudApi.Failure("QR_PROTOCOL_NOT_RECOGNIZED", "no action for code " + code);
            }
            JSONObject data = new JSONObject();
            data.put("productSchemeData", INSTANCE.kind(productId));
            JSONObject answer = new JSONObject();
            answer.put("actionName", "device_net_conn");
            answer.put("actionData", data);
            return answer;
        });
        CloudApi.register("tuya.m.device.user.bind", params -> {
            String uuid = uuidOf(String.valueOf(params.getPostData().get("token")));
            String productId = INSTANCE.made.get(uuid);
            if (productId == null) {
                throw new CloudApi.Failure(CODE_DEVICE_NOT_EXIST, "No device has this code");
            }
            Cloud.INSTANCE.removeDevice(uuid); // bound again: it leaves its former home
            JSONObject answer = new JSONObject();
            answer.put("devId", INSTANCE.activate(null, params.getGid(), uuid, null, productId).getDevId());
            return answer;
        });
        CloudApi.register("s.m.dev.virtual.add", params -> {
            DeviceBean device = INSTANCE.activate(null, params.getGid(), INSTANCE.newDeviceId(), null,
                    (String) params.getPostData().get("productId"));
            JSONObject answer = new JSONObject();
            answer.put("devId", device.getDevId());
            return answer;
        });
    }

    /** The uuid a device's code names: its URL's "uuid" parameter, else the code itself (a bare uuid). */
    static String uuidOf(String code) {
        for (String pair : code.substring(code.indexOf('?') + 1).split("&")) {
            if (pair.startsWith("uuid=")) {
                return Uri.decode(pair.substring(5));
            }
        }
        return code;
    }

    /** A token as the cloud hands it out: its key and its secret, without the region. */
    private static JSONObject tokenAnswer(String token) {
        JSONObject answer = new JSONObject();
        answer.put("token", token.substring(2, 10));
        answer.put("secret", token.substring(10));
        return answer;
    }

    private Object levelOne(ApiParams params) {
        JSONArray levels = new JSONArray();
        for (int i = 0; i < catalogue.size(); i++) {
            JSONObject level = (JSONObject) catalogue.getJSONObject(i).clone();
            level.remove("groups");
            levels.add(level);
        }
        JSONObject result = new JSONObject();
        result.put("level1List", levels);
        result.put("defaultLevel2List", groupsOf(levels.getJSONObject(0).getString("level1Code")));
        result.put("defaultWglist", groupsOf("gateway").getJSONObject(0).getJSONArray("level3Items"));
        return result;
    }

    private JSONArray groupsOf(String levelOneCode) {
        for (int i = 0; i < catalogue.size(); i++) {
            if (catalogue.getJSONObject(i).getString("level1Code").equals(levelOneCode)) {
                return catalogue.getJSONObject(i).getJSONArray("groups");
            }
        }
        throw new CloudApi.Failure("CATEGORY_NOT_EXIST", "no category " + levelOneCode);
    }

    /** Every product kind of the catalogue, in its order. */
    private List<JSONObject> kinds() {
        List<JSONObject> all = new ArrayList<>();
        for (int i = 0; i < catalogue.size(); i++) {
            JSONArray groups = catalogue.getJSONObject(i).getJSONArray("groups");
            for (int j = 0; j < groups.size(); j++) {
                JSONArray kinds = groups.getJSONObject(j).getJSONArray("level3Items");
                for (int k = 0; k < kinds.size(); k++) {
                    all.add(kinds.getJSONObject(k));
                }
            }
        }
        return all;
    }

    /** The product kind whose product id or category is bizValue. */
    private JSONObject kind(String bizValue) {
        for (JSONObject kind : kinds()) {
            if (bizValue.equals(kind.getString("pid")) || bizValue.equals(kind.getString("category"))) {
                return kind;
            }
        }
        throw new CloudApi.Failure("CATEGORY_NOT_EXIST", "no product kind " + bizValue);
    }

    /**
     * The product of a device paired with token (null for none) in pairing mode linkMode: the
     * product the token was asked for, else that of the catalogue's first kind paired that way;
     * null when no kind is.
     */
    public String productOf(String token, int linkMode) {
        String productId = token == null ? null : tokenProducts.get(token);
        if (productId != null) {
            return productId;
        }
        for (JSONObject kind : kinds()) {
            for (int i = 0; i < kind.getJSONArray("linkModes").size(); i++) {
                if (kind.getJSONArray("linkModes").getJSONObject(i).getIntValue("linkMode") == linkMode) {
                    return kind.getString("pid");
                }
            }
        }
        return null;
    }

    /** Token to the home it pairs into. */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** Token to the product whose devices it pairs, for a token asked for one. */
    private final Map<String, String> tokenProducts = new ConcurrentHashMap<>();
    /** Tokens whose pairing code a page has shown, for a camera to read. */
    private final Set<String> shownCodes = ConcurrentHashMap.newKeySet();
    /** Token to the devices paired with it. */
    private final Map<String, List<String>> paired = new ConcurrentHashMap<>();
    /** Paired device to the Wi-Fi network it joined. */
    private final Map<String, String> networks = new ConcurrentHashMap<>();

    public String createToken(long homeId) {
        return createToken(homeId, null);
    }

    /**
     * A new token for homeId (0: a token that binds no home) that pairs devices of the product
     * productId (null: of whatever product answers): region "AY", an 8-character key, then a
     * 4-character secret. Needs a signed-in user who has that home.
     */
    public String createToken(long homeId, String productId) {
        if (Cloud.INSTANCE.current == null) {
            throw new CloudApi.Failure(CloudApi.CODE_SESSION_LOSS, "not signed in");
        }
        if (homeId != 0 && !Cloud.INSTANCE.homes.containsKey(homeId)) {
            throw new CloudApi.Failure("HOME_NOT_EXIST", "no home " + homeId);
        }
        long id = Cloud.INSTANCE.newId();
        String token = String.format(Locale.ROOT, "%s%08x%04x", TuyaSmartNetWork.REGION, id, (int) (id * 7919 % 0x10000));
        if (productId != null && !PanelCloud.PRODUCTS.containsKey(productId)) {
            throw new CloudApi.Failure(CODE_PRODUCT_NOT_EXIST, "no product " + productId);
        }
        tokens.put(token, homeId);
        if (productId != null) {
            tokenProducts.put(token, productId);
        }
        return token;
    }

    public boolean isValid(String token) {
        return token != null && tokens.containsKey(token);
    }

    /** The home a token pairs into, 0 for an unknown token. */
    public long homeOf(String token) {
        Long homeId = token == null ? null : tokens.get(token);
        return homeId == null ? 0 : homeId;
    }

    public String newDeviceId() {
        return "vdev" + Cloud.INSTANCE.newId();
    }

    /**
     * Pairs the virtual device devId, of the product productId, with a token (null for a device
     * paired without one): it joins the home homeId (none for 0), online, on the Wi-Fi network
     * ssid (null for a device that joins no Wi-Fi network). A product the cloud does not know
     * pairs nothing.
     */
    public DeviceBean activate(String token, long homeId, String devId, String ssid, String productId) {
        ProductBean product = productId == null ? null : PanelCloud.PRODUCTS.get(productId);
        if (product == null) {
            throw new CloudApi.Failure(CODE_PRODUCT_NOT_EXIST, "no product " + productId);
        }
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setName("Device " + devId);
        device.setProductId(productId);
        device.setProductBean(product);
        device.setIsOnline(true);
        if (!product.getSchemaInfo().getSchemaMap().isEmpty()) {
            device.setSchemaMap(new java.util.HashMap<>(product.getSchemaInfo().getSchemaMap()));
            device.setDps(new java.util.LinkedHashMap<>(initialDps(productId)));
        }
        if (ssid != null) {
            joinNetwork(devId, ssid);
        }
        if (token != null) {
            paired.computeIfAbsent(token, key -> new ArrayList<>()).add(devId);
        }
        if (homeId != 0) {
            Cloud.INSTANCE.addDevice(homeId, device);
        }
        return device;
    }

    /** The DP values a new device of the product starts at, by DP id. */
    private Map<String, Object> initialDps(String productId) {
        Map<String, Object> dps = new java.util.HashMap<>();
        for (JSONObject kind : kinds()) {
            JSONArray schema = productId.equals(kind.getString("pid")) ? kind.getJSONArray("dps") : null;
            for (int i = 0; schema != null && i < schema.size(); i++) {
                if (schema.getJSONObject(i).containsKey("value")) {
                    dps.put(schema.getJSONObject(i).getString("id"), schema.getJSONObject(i).get("value"));
                }
            }
        }
        return dps;
    }

    /** A page shows the pairing code that carries token, for a camera to read. */
    public void showCode(String token) {
        shownCodes.add(token);
    }

    /** Whether a page has shown the pairing code that carries token. */
    public boolean codeShown(String token) {
        return token != null && shownCodes.contains(token);
    }

    /** The devices paired with the token whose key (the 8 characters after the region) is key. */
    private JSONObject pairedWith(String key) {
        JSONArray devices = new JSONArray();
        for (Map.Entry<String, List<String>> entry : paired.entrySet()) {
            if (entry.getKey().length() >= 10 && entry.getKey().substring(2, 10).equals(key)) {
                for (String devId : entry.getValue()) {
                    JSONObject device = new JSONObject();
                    device.put("id", devId);
                    device.put("name", "Device " + devId);
                    device.put("isOnline", true);
                    devices.add(device);
                }
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("successDevices", devices);
        answer.put("errorDevices", new JSONArray());
        return answer;
    }

    /** The named devices paired with the tokens (keys) leave their homes and forget their network. */
    private void reset(List<?> keys, List<?> devIds) {
        for (Map.Entry<String, List<String>> entry : paired.entrySet()) {
            if (entry.getKey().length() < 10 || !keys.contains(entry.getKey().substring(2, 10))) {
                continue;
            }
            for (Object devId : devIds) {
                if (entry.getValue().remove(String.valueOf(devId))) {
                    networks.remove(String.valueOf(devId));
                    Cloud.INSTANCE.removeDevice(String.valueOf(devId));
                }
            }
        }
    }

    /** A paired device joins the Wi-Fi network ssid, and has a signal on it (DeviceCloud). */
    public void joinNetwork(String devId, String ssid) {
        networks.put(devId, ssid);
        DeviceCloud.keepSignal(devId, ssid);
    }

    /** The Wi-Fi network a paired device joined, null for a device on none. */
    public String networkOf(String devId) {
        return networks.get(devId);
    }
}
