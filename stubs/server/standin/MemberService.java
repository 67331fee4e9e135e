package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the hospital's member services and its app server (the home screen's calls), which
 * can't be had here. It keeps members, device tokens and every request it is sent in memory and
 * answers from them in the formats the app parses:
 *   AppService.asmx/ChkAppMemberPassWord (member_id, member_passwd, tokenid ...) -> XML, text nodes
 *       Result, AccountName (the name), FamilyMember, MemberNo. Result 0: no such member or a wrong
 *       password; 2: the password is one the server mailed (sign-up, forgotten password) and must be
 *       changed first; 1: logged in.
 *   AppService.asmx/ModifyAppMemberPassWord (member_id, newpasswd) -> XML string 0 no such member,
 *       2 same as the old password, 1 changed.
 *   AppRegister/api/ApplyforReg/PushCloudNotifyNumber (ambno account, ambaddr name, ambbgndt
 *       birthday, ambemail) -> HTTP 201 created, with a first password mailed (kept on the member);
 *       409 the account is already a member; 400 account or birthday missing.
 *   AppRegister/api/ApplyforSend/SendForgottenPassword (ambno, ambbgndt, ambemail) -> HTTP 202 a new
 *       password is mailed; 403 birthday or e-mail don't match; 502 no such member.
 *   AppRegister/api/ApplyforSend/RecordUseLog -> "true".
 *   ver.json -> [{"verCode","verName"}] of the version the app server publishes (verCode).
 *   AppServiceRoutine/SetDeviceToken.ashx (RegistrationID, MemberID, DeviceType) -> 200, kept in tokens.
 *   MobileAPI/appapi.asmx/GetHospList -> {"listHospModel":[{strHospNo, strHospShowName, strHospLogo,
 *       enable}]} from a small hospital list; MobileAPI/HospLogo/<no>.png -> that hospital's logo.
 * down(n): the next n calls to the member services get no answer (HTTP 503), as when the main
 * server is unreachable. The member store is shared with other stand-in files and tests (member,
 * addMember).
 */
public final class MemberService {

    /** A member as the hospital keeps it; mailedPassword: the password was mailed and must be changed. */
    public static final class Member {
        public String account;
        public String password;
        public String birthday;
        public String email;
        public String name;
        public String memberNo;
        public String tokenId;
        public boolean mailedPassword;
    }

    /** The group's hospitals (code, name, enabled), in the app's order; the last one is closed. */
    private static final String[][] HOSPITALS = {
        {"1", "中國醫藥大學附設醫院", "true"}, {"6", "北港附設醫院", "true"}, {"7", "安南醫院", "true"},
        {"13", "新竹附設醫院", "true"}, {"2", "豐原分院", "true"}, {"3", "東區分院", "true"},
        {"4", "惠和醫院", "true"}, {"5", "臺北分院", "true"}, {"9", "中英診所", "true"},
        {"8", "惠盛醫院", "true"}, {"98", "兒童醫院", "true"}, {"97", "地利診所", "true"},
        {"11", "亞洲大學附屬醫院", "true"}, {"12", "健康關懷服務站", "true"}, {"16", "益家診所", "true"},
        {"17", "惠家診所", "true"}, {"18", "為恭醫院", "true"}, {"19", "崇仁醫院", "true"},
        {"20", "宏仁診所", "true"}, {"23", "臺中市立醫院", "true"}, {"99", "舊院區", "false"},
    };

    private static final Map<String, Member> members = new LinkedHashMap<>();
    /** Device tokens registered through SetDeviceToken.ashx: token -> the form sent. */
    public static final Map<String, Map<String, String>> tokens = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every request the services were sent: the form, plus "path". */
    public static final List<Map<String, String>> requests = new ArrayList<>();
    /** The version code the app server publishes in ver.json. */
    public static volatile int verCode = 322;
    private static int unanswered;
    private static final SecureRandom random = new SecureRandom();

    private MemberService() {
    }

    static void register() {
        StandInServer.route("/AppService.asmx/ChkAppMemberPassWord", exchange -> {
            Map<String, String> form = received(exchange);
            if (form == null) {
                StandInServer.reply(exchange, 503, "text/plain", "");
                return;
            }
            String result;
            Member m;
            synchronized (MemberService.class) {
                m = members.get(form.getOrDefault("member_id", ""));
                if (m == null || !m.password.equals(form.get("member_passwd"))) {
                    result = "0";
                } else {
                    m.tokenId = form.get("tokenid");
                    result = m.mailedPassword ? "2" : "1";
                }
            }
            boolean known = !"0".equals(result);
            StandInServer.reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<MemberInfo xmlns=\"http://tempuri.org/\">\n"
                    + "  <Result>" + result + "</Result>\n"
                    + "  <AccountName>" + (known ? m.name : "") + "</AccountName>\n"
                    + "  <FamilyMember></FamilyMember>\n"
                    + "  <MemberNo>" + (known ? m.memberNo : "0") + "</MemberNo>\n"
                    + "</MemberInfo>");
        });
        StandInServer.route("/AppService.asmx/ModifyAppMemberPassWord", exchange -> {
            Map<String, String> form = received(exchange);
            if (form == null) {
                StandInServer.reply(exchange, 503, "text/plain", "");
                return;
            }
            String result;
            synchronized (MemberService.class) {
                Member m = members.get(form.getOrDefault("member_id", ""));
                String password = form.getOrDefault("newpasswd", "");
                if (m == null || password.isEmpty()) {
                    result = "0";
                } else if (m.password.equals(password)) {
                    result = "2";
                } else {
                    m.password = password;
                    m.mailedPassword = false;
                    result = "1";
                }
            }
            StandInServer.reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<string xmlns=\"http://tempuri.org/\">" + result + "</string>");
        });
        StandInServer.route("/ApplyforReg/PushCloudNotifyNumber", exchange -> {
            Map<String, String> form = received(exchange);
            int status;
            if (form == null) {
                status = 503;
            } else if (form.getOrDefault("ambno", "").isEmpty() || form.getOrDefault("ambbgndt", "").isEmpty()) {
                status = 400;
            } else if (member(form.get("ambno")) != null) {
                status = 409;
            } else {
                Member m = addMember(form.get("ambno"), newPassword(), form.get("ambbgndt"),
                        form.get("ambemail"), form.get("ambaddr"));
                m.mailedPassword = true;
                status = 201;
            }
            StandInServer.reply(exchange, status, "text/plain", "");
        });
        StandInServer.route("/ApplyforSend/SendForgottenPassword", exchange -> {
            Map<String, String> form = received(exchange);
            int status;
            synchronized (MemberService.class) {
                Member m = form == null ? null : members.get(form.getOrDefault("ambno", ""));
                if (form == null) {
                    status = 503;
                } else if (m == null) {
                    status = 502;
                } else if (!m.birthday.equals(form.get("ambbgndt")) || !m.email.equalsIgnoreCase(form.get("ambemail"))) {
                    status = 403;
                } else {
                    m.password = newPassword();
                    m.mailedPassword = true;
                    status = 202;
                }
            }
            StandInServer.reply(exchange, status, "text/plain", "");
        });
        StandInServer.route("/ApplyforSend/RecordUseLog", exchange -> {
            received(exchange);
            StandInServer.reply(exchange, 200, "text/plain", "true");
        });
        StandInServer.route("/ver.json", exchange -> {
            StandInServer.reply(exchange, 200, "application/json",
                    "[{\"verCode\":\"" + verCode + "\",\"verName\":\"" + verCode + "\"}]");
        });
        StandInServer.route("/AppServiceRoutine/SetDeviceToken.ashx", exchange -> {
            Map<String, String> form = StandInServer.form(exchange);
            synchronized (MemberService.class) {
                tokens.put(form.getOrDefault("RegistrationID", ""), form);
            }
            StandInServer.reply(exchange, 200, "text/plain", "OK");
        });
        StandInServer.route("/appapi.asmx/GetHospList", exchange -> {
            try {
                JSONArray list = new JSONArray();
                for (String[] h : HOSPITALS) {
                    list.put(new JSONObject().put("strHospNo", h[0]).put("strHospShowName", h[1])
                            .put("strHospLogo", "https://webquery.example/MobileAPI/HospLogo/" + h[0] + ".png")
                            .put("enable", Boolean.parseBoolean(h[2])));
                }
                StandInServer.reply(exchange, 200, "application/json", new JSONObject().put("listHospModel", list).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        for (String[] h : HOSPITALS) {
            int rgb = new Color(Integer.parseInt(h[0]) * 16 % 256, 96, 160).getRGB();
            StandInServer.route("/MobileAPI/HospLogo/" + h[0] + ".png", exchange -> {
                BufferedImage logo = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 32 * 32; i++) {
                    logo.setRGB(i % 32, i / 32, rgb);
                }
                log(exchange.getRequestURI().getPath(), new LinkedHashMap<>());
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(logo, "png", png);
                StandInServer.reply(exchange, 200, "image/png", png.toByteArray());
            });
        }
    }

    /** The member with this account, or null. */
    public static synchronized Member member(String account) {
        return members.get(account);
    }

    /** Adds a member (the password is the one the member logs in with); the member number is made here. */
    public static synchronized Member addMember(String account, String password, String birthday, String email, String name) {
        Member m = new Member();
        m.account = account;
        m.password = password;
        m.birthday = birthday;
        m.email = email;
        m.name = name;
        m.memberNo = String.format("%07d", 1000001 + members.size());
        members.put(account, m);
        return m;
    }

    /** The next n calls to the member services get no answer (HTTP 503). */
    public static synchronized void down(int n) {
        unanswered = n;
    }

    /** The requests sent to the path that ends with the given suffix. */
    public static synchronized List<Map<String, String>> sent(String pathSuffix) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : requests) {
            if (r.get("path").toLowerCase().endsWith(pathSuffix.toLowerCase())) {
                found.add(r);
            }
        }
        return found;
    }

    private static synchronized void log(String path, Map<String, String> form) {
        form.put("path", path);
        requests.add(form);
    }

    /** Keeps the request; null when this call is to go unanswered. */
    private static Map<String, String> received(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInServer.form(exchange);
        log(exchange.getRequestURI().getPath(), form);
        synchronized (MemberService.class) {
            if (unanswered > 0) {
                unanswered--;
                return null;
            }
        }
        return form;
    }

    private static String newPassword() {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        return password.toString();
    }
}
