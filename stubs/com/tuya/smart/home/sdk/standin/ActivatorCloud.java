/*
 * Stand-in for the device cloud's pairing side: the product catalogue, whose kinds are products
 * the cloud knows, the pairing tokens it issued (each for one home, some for one product) and the
 * devices paired with them. A paired device is of a known product and joins the token's home in
 * Cloud; without a token's product, it is of the kind whose detail the user last asked for (the
 * device put into pairing mode), or, once the gateways were offered ("No gateway added"), of the
 * gateway paired that way. The kinds a gateway pairs are its catalogue's Zigbee kinds. A product
 * that pairs by the device's own code has a made device, known by its code (parsed, and bound
 * into a home). Before the gateway and the kind asked about, a device is of the kind the app's
 * pairing screens are set to (the user's last pick: each pick sets it, also one whose detail the
 * app remembers and asks no more), when that kind pairs that way.
 */
package com.tuya.smart.home.sdk.standin;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.android.network.TuyaApiParams;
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
    private static final int LINK_EZ = 1;
    private static final int LINK_AP = 2;
    private static final int LINK_ZIGBEE_SUB = 3;
    /** The base attribute bit of a device that can check its network. */
    private static final long NETWORK_CHECK = 0x400;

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
            + "{id:'111',code:'sd_status',type:'value',property:{min:1,max:5,step:1},value:1},"
            + "{id:'112',code:'sd_storge',type:'string',property:{},value:'33554432|0|33554432'},"
            + "{id:'113',code:'motion_switch',type:'bool',property:{},value:false},"
            + "{id:'114',code:'motion_sensitivity',type:'enum',property:{range:['0','1','2']},value:'1'},"
            + "{id:'115',code:'basic_indicator',type:'bool',property:{},value:true},"
            + "{id:'116',code:'basic_flip',type:'bool',property:{},value:false},"
            + "{id:'117',code:'basic_osd',type:'bool',property:{},value:true},"
            + "{id:'110',code:'ipc_ap_switch',type:'string',property:{}}]},"
            + "{name:'Camera Base Station',category:'sp',pid:'camera-station',ui:{type:'NA',name:'ipcBaseStation'},linkModes:[{linkMode:2}]},"
            + "{name:'Doorbell Camera (RN)',category:'sp',pid:'camera-rn',ui:" + RN + "'camera_1.0'},linkModes:[{linkMode:2}],dps:["
            + "{id:'119',code:'ptz_control',type:'enum',property:{range:['0','2','4','6']},value:'0'},"
            + "{id:'120',code:'ptz_stop',type:'bool',property:{},value:false},"
            + "{id:'149',code:'wireless_awake',type:'bool',property:{},value:false},"
            + "{id:'154',code:'ipc_doorbell_fb',type:'string',property:{},value:''},"
            + "{id:'159',code:'siren_switch',type:'bool',property:{},value:false}]}]}]},"
            + "{level1Code:'cellular',name:'Cellular',type:0,groups:["
            + "{name:'Tracker',tagCode:'tracker',level3Items:["
            + "{name:'Tracker (GPRS)',category:'tracker',pid:'tracker-gprs',ui:" + RN + "'tracker_1.0'},linkModes:[{linkMode:6}]}]}]}]";

    private final JSONArray catalogue = JSON.parseArray(CATALOGUE);

    /** The icon of a product: an image on the cloud's host, which serves none. */
    static String iconOf(String productId) {
        return "https://images.cloud.standin/product/" + productId + ".png";
    }

    /**
     * The firmware of the catalogue's kinds, by pid: the version that its devices run (verSw) and
     * its firmware channels, each a type with its upgrade mode (0: the app starts the upgrade).
     */
    private static final String FIRMWARE = "{"
            + "'socket-wifi':{verSw:'1.0.0',channels:[{type:0,mode:0}]},"
            + "'strip-wifi':{verSw:'1.0.0',channels:[{type:0,mode:0}]},"
            + "'plug-ap':{verSw:'1.0.0',channels:[{type:0,mode:0}]},"
            + "'switch-wifi':{verSw:'1.0.0',channels:[{type:0,mode:0}]},"
            + "'light-wifi':{verSw:'1.0.0',channels:[{type:0,mode:0}]},"
            + "'light-zigbee':{verSw:'1.0.0',channels:[{type:0,mode:0}]},"
            + "'gateway-wired':{verSw:'1.0.0',channels:[{type:0,mode:0}]},"
            + "'gateway-wifi':{verSw:'1.0.0',channels:[{type:0,mode:0}]},"
            + "'doorbell-camera':{verSw:'2.1.0',channels:[{type:0,mode:0}]},"
            + "'camera-station':{verSw:'2.1.0',channels:[{type:0,mode:0}]},"
            + "'camera-rn':{verSw:'2.1.0',channels:[{type:0,mode:0}]},"
            + "'tracker-gprs':{verSw:'1.0.0',channels:[{type:0,mode:0}]}}";

    private final JSONObject firmware = JSON.parseObject(FIRMWARE);

    /** The firmware channels of the product's kind, in order: type to upgrade mode; none for another product. */
    public Map<Integer, Integer> channelsOf(String productId) {
        Map<Integer, Integer> channels = new java.util.LinkedHashMap<>();
        JSONObject kind = productId == null ? null : firmware.getJSONObject(productId);
        for (int i = 0; kind != null && i < kind.getJSONArray("channels").size(); i++) {
            JSONObject channel = kind.getJSONArray("channels").getJSONObject(i);
            channels.put(channel.getInteger("type"), channel.getInteger("mode"));
        }
        return channels;
    }

    /** Whether the product is a kind of the catalogue whose devices join a Wi-Fi network (EZ, AP or a camera's code). */
    public boolean onWifi(String productId) {
        for (JSONObject kind : kinds()) {
            JSONArray modes = kind.getJSONArray("linkModes");
            for (int i = 0; kind.getString("pid").equals(productId) && i < modes.size(); i++) {
                int mode = modes.getJSONObject(i).getIntValue("linkMode");
                if (mode == 1 || mode == 2 || mode == 4) {
                    return true;
                }
            }
        }
        return false;
    }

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
            kind.put("icon", iconOf(kind.getString("pid")));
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
                INSTANCE.pick(INSTANCE.kind(String.valueOf(params.getPostData().get("bizValue")))));
        CloudApi.register("tuya.m.category.scheme.third.list", params -> INSTANCE.subKinds((String) (params.getPostData()
                .containsKey("gatewayPid") ? params.getPostData().get("gatewayPid") : params.getPostData().get("productId"))));
        CloudApi.register("tuya.m.oem.network.ist", params -> INSTANCE.offerGateways());
        // The lead tip is always an empty object, whatever page asks for it.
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
        // No pairing guide is given for any product: the answer is always an empty object, even
        // for a product the cloud does not know.
        CloudApi.register("tuya.m.product.guide.get", params -> new JSONObject());
        CloudApi.register("tuya.m.qrcode.parse", params -> {
            String code = String.valueOf(params.getPostData().get("code"));
            String productId = INSTANCE.made.get(uuidOf(code));
            // Only the codes of the made devices are recognized. Any other code, whatever protocol
            // it follows, fails here.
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
            // A virtual device added this way gets a new id and no token or network. So it is
            // listed under no token, has no MAC, and is not found on the local network.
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

    private Object levelOne(TuyaApiParams params) {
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

    /** Keeps the kind as the signed-in user's pick (the device the user puts into pairing mode); returns it. */
    private JSONObject pick(JSONObject kind) {
        if (Cloud.INSTANCE.current != null) {
            picked.put(Cloud.INSTANCE.current.user.getUid(), kind);
            offered.remove(Cloud.INSTANCE.current.user.getUid());
        }
        return kind;
    }

    /** The gateways to add, offered to the signed-in user: the device the user puts into pairing mode next is one of them. */
    private JSONArray offerGateways() {
        if (Cloud.INSTANCE.current != null) {
            offered.add(Cloud.INSTANCE.current.user.getUid());
        }
        return groupsOf("gateway").getJSONObject(0).getJSONArray("level3Items");
    }

    /** Whether the product is one of the catalogue's gateways (each pairs Zigbee sub-devices). */
    private boolean isGateway(String productId) {
        for (int i = 0; i < groupsOf("gateway").size(); i++) {
            for (Object kind : groupsOf("gateway").getJSONObject(i).getJSONArray("level3Items")) {
                if (((JSONObject) kind).getString("pid").equals(productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The kinds a gateway of the product pairs (its Zigbee sub-devices); for another product, its own kind. */
    private JSONArray subKinds(String productId) {
        JSONArray answer = new JSONArray();
        for (JSONObject kind : kinds()) {
            if (isGateway(productId) ? pairs(kind, LINK_ZIGBEE_SUB) : kind.getString("pid").equals(productId)) {
                answer.add(kind);
            }
        }
        return answer;
    }

    private static boolean pairs(JSONObject kind, int linkMode) {
        for (int i = 0; i < kind.getJSONArray("linkModes").size(); i++) {
            if (kind.getJSONArray("linkModes").getJSONObject(i).getIntValue("linkMode") == linkMode) {
                return true;
            }
        }
        return false;
    }

    /**
     * The product of a device paired with token (null for none) in pairing mode linkMode: the
     * product the token was asked for, else, of the first kind that pairs that way, that of the
     * kind the app's pairing screens are set to (targetKind), that of the
     * gateways offered to the signed-in user since the last kind whose detail the user asked for,
     * else that kind's (the device the user put into pairing mode), else the catalogue's; null
     * when no kind pairs that way.
     */
    public String productOf(String token, int linkMode) {
        String productId = token == null ? null : tokenProducts.get(token);
        if (productId != null) {
            return productId;
        }
        String uid = Cloud.INSTANCE.current == null ? "" : Cloud.INSTANCE.current.user.getUid();
        List<JSONObject> candidates = new ArrayList<>();
        if (targetKind() != null) {
            candidates.add(targetKind());
        }
        for (JSONObject gateway : kinds()) {
            if (offered.contains(uid) && isGateway(gateway.getString("pid"))) {
                candidates.add(gateway);
            }
        }
        if (picked.containsKey(uid)) {
            candidates.add(picked.get(uid));
        }
        candidates.addAll(kinds());
        for (JSONObject first : candidates) {
            if (pairs(first, linkMode)) {
                return first.getString("pid");
            }
        }
        return null;
    }

    /**
     * The kind of the product that the app's pairing screens are set to pair: the kind the user
     * picked last, which each pick sets (ActivatorContext's target, also when its detail comes from
     * the list's memory with no request); null for none or no kind of the catalogue.
     */
    private JSONObject targetKind() {
        CategoryLevelThirdBean target = ActivatorContext.INSTANCE.getTargetActivatorCategory();
        for (JSONObject kind : kinds()) {
            if (target != null && kind.getString("pid").equals(target.getPid())) {
                return kind;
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
    /** User id to the kind whose detail the user last asked for. */
    private final Map<String, JSONObject> picked = new ConcurrentHashMap<>();
    /** Users offered the gateways to add since the kind they last asked for. */
    private final Set<String> offered = ConcurrentHashMap.newKeySet();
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
        // The key and secret are not random but follow from the cloud's next id: the key is the id
        // in 8 hex digits and the secret is id × 7919 mod 0x10000 in 4 hex digits. So id 1 gives
        // key 00000001 and secret 1eef, and the same id always gives the same token.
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
     * paired without one): it joins the home homeId (none for 0), online (in the cloud too), on
     * the Wi-Fi network ssid (null for a device that joins no Wi-Fi network), the phone's. A
     * gateway of the catalogue pairs Zigbee sub-devices. A product the cloud does not know pairs
     * nothing.
     */
    public DeviceBean activate(String token, long homeId, String devId, String ssid, String productId) {
        ProductBean product = productId == null ? null : PanelCloud.PRODUCTS.get(productId);
        if (product == null) {
            throw new CloudApi.Failure(CODE_PRODUCT_NOT_EXIST, "no product " + productId);
        }
        // No device takes part in this pairing. The device is built here and counts as paired at
        // once, for any product the cloud knows. Nothing waits for a device to connect, and the
        // token is not checked against tokens here, so a timeout or a wrong network password never
        // makes a pairing fail.
        DeviceBean device = new DeviceBean();
        device.setDevId(devId);
        device.setUuid(devId);
        device.setName("Device " + devId);
        device.setProductId(productId);
        device.setProductBean(product);
        // the key it was given when it was activated: its local (LAN) messages and P2P password derive from it
        device.setLocalKey(java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        device.setIconUrl(iconOf(productId));
        device.setIsOnline(true);
        device.setCloudOnline(true);
        device.setZigbeeGateway(isGateway(productId));
        // it runs its kind's firmware, with the upgrade mode of each of its channels
        device.setVerSw(firmware.containsKey(productId) ? firmware.getJSONObject(productId).getString("verSw") : null);
        device.setOtaUpgradeModes(new ArrayList<>(channelsOf(productId).values()));
        if (!product.getSchemaInfo().getSchemaMap().isEmpty()) {
            device.setSchemaMap(new java.util.HashMap<>(product.getSchemaInfo().getSchemaMap()));
            device.setDps(new java.util.LinkedHashMap<>(initialDps(productId)));
        }
        if (ssid != null) {
            joinNetwork(devId, ssid);
            // on the phone's network: found there, with its own MAC, keeping the phone's time zone
            int mac = devId.hashCode();
            device.setIsLocalOnline(true);
            device.setMac(String.format(Locale.ROOT, "a4:cf:12:%02x:%02x:%02x", mac >> 16 & 0xff, mac >> 8 & 0xff, mac & 0xff));
            device.setTimezoneId(java.util.TimeZone.getDefault().getID());
            for (JSONObject kind : kinds()) {
                if (productId.equals(kind.getString("pid")) && (pairs(kind, LINK_EZ) || pairs(kind, LINK_AP))) {
                    device.setBaseAttribute(device.getBaseAttribute() | NETWORK_CHECK); // a Wi-Fi kind checks its network
                }
            }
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
                    // Every device paired with the token is listed as online, with the name it was
                    // given when made. It is listed whatever its state in Cloud is now, even if it
                    // has since left its home other than by reset.
                    device.put("isOnline", true);
                    devices.add(device);
                }
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("successDevices", devices);
        // No device is ever reported as failed to pair: errorDevices is always empty.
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
