// Stand-in for the app's backend server (no such server can be had): the state behind
// BackendServer. Seed data (hospitals, prices, time slots, home settings, staff, messages,
// known recognition images) comes from backend/seed.json; users, orders, applications, wallet
// and messages live in memory for as long as the server runs.
package backend;

import com.google.gson.Gson;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Store {

    static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");
    static final long DAY = 24L * 3600 * 1000;
    /** An unpaid deposit order is cancelled this long after it was created. */
    static final long PAY_EXPIRE = 2L * 3600 * 1000;

    // ---- seed data (field names as in seed.json) ----

    static class Seed {
        String kfPhone;
        String insureDescUrl;
        long insureDeposit, insureMonthlyQuota;
        List<String> cityAdcodes;
        List<String> cities;
        List<Hospital> hospitals;
        List<HomeService> homeServices;
        TimeSlots timeSlots;
        List<Banner> banners;
        List<GridItem> serviceItems;
        List<News> news;
        Splash splash;
        List<Recharge> recharges;
        List<Integer> payTypes;
        List<InsurePrice> insurePrices;
        List<Staff> staff;
        List<CareWorker> careWorkers;
        List<SeedMsg> messages;
        List<KnownImage> images;
        List<BankBin> bankBins;
        List<PlanGroup> carePlan;
        List<PlanGroup> dailyContent;
        VisitTemplate visit;
        TeachTemplate teach;
        String signImage;
        List<Extra> extras;
    }

    static class Hospital {
        long orgId;
        String orgName, orgLevelStr, address, adcode, doorCardDesc;
        double lat, lng;
        int hisType, worker, servicedNumber;
        long entranceCardPrice;
        List<Tag> tags;
        List<Branch> branches;
        List<Plan> plans121, plans12n;
        List<Inpatient> inpatients;
    }

    static class Tag {
        String tagName, colorStr;
    }

    static class Branch {
        long id;
        String branchName;
        List<Room> rooms;
    }

    static class Room {
        long roomId;
        String roomNo;
        List<String> beds;
    }

    static class Plan {
        long priceId, dayPrice, prepay;
        String serviceItem, unit;
        int defaultStatus;
    }

    static class Inpatient {
        String orgNO, name, phone, admissionDate, bedNO;
        int sex, age;
        long branchId;
    }

    static class HomeService {
        int st;
        String serviceName;
        long companyId;
        String companyName;
        List<String> adcodes;
        List<Plan> plans;
    }

    static class TimeSlots {
        int days;
        long leadMinutes;
        List<String> am, pm;
    }

    static class Banner {
        String name, imgUrl, url, desc;
    }

    static class GridItem {
        String iconDesc, nativeUrl;
        int st;
    }

    static class News {
        String title, sketch, imgUrl, url, date;
    }

    static class Splash {
        String imgUrl;
        int duration;
    }

    static class Recharge {
        long id, fee, gift;
    }

    static class InsurePrice {
        long priceId, dailySubsidy, dayPrice;
        int serviceType;
        String serviceItem, serviceIntro, priceDesc, companyName, notice;
    }

    static class Staff {
        long id;
        String type, name, headImg, nativeplace, companyName, hgNO, language, serviceOrg, phone;
        int age, serviceNum, exp;
    }

    static class CareWorker {
        String phone, name, idcard;
    }

    static class SeedMsg {
        int type;
        String title, content;
    }

    static class KnownImage {
        String kind, fileName, contentBase64;
        String fullName, idcard;
        long orgId;
        String orgNO;
        transient String sha256;
        transient int[] size;
    }

    static class BankBin {
        String prefix, bankName;
        int bankType;
    }

    static class PlanGroup {
        String name;
        List<String> items;
    }

    static class VisitTemplate {
        String detail, problem, measures, trainingType;
        List<String> skills;
    }

    static class TeachTemplate {
        String trainTime, exerciseTime, remark;
        List<String> trainContent, exerciseContent;
    }

    static class Extra {
        String service;
        long price;
    }

    // ---- live state ----

    static class User {
        String phone, name = "", birthday = "", headImgId = "", headImgUrl = "", realName = "", idcard = "";
        int sex;
        long balance;
        final List<Address> addresses = new ArrayList<Address>();
        final List<Kin> kins = new ArrayList<Kin>();
        final List<Bank> banks = new ArrayList<Bank>();
        final List<Order> orders = new ArrayList<Order>();
        final List<Insure> insures = new ArrayList<Insure>();
        final List<Msg> msgs = new ArrayList<Msg>();
        final List<String> feedback = new ArrayList<String>();
        final List<Long> withdrawals = new ArrayList<Long>();

        boolean isReal() {
            return !realName.isEmpty() && !idcard.isEmpty();
        }
    }

    static class Address {
        long id;
        String contacts, phone, addrDetail, adCode, building, street;
        double lat, lng;
        boolean isDefault;

        String info() {
            return street + building + addrDetail;
        }
    }

    static class Kin {
        long id;
        String name, idCardNo, healthCareNO;
        int sex, age;
        boolean isDefault;
    }

    static class Bank {
        String holder, cardNO, bankName, branch;
        int bankType;
    }

    static class Order {
        String id;
        int orderType, status, serviceType;
        long created, updated, serviceStart, serviceEnd;
        long priceId, companyId, dayPrice, prepay, entranceFee, paid;
        String serviceItem = "", unit = "天";
        String kinsName = "", contactName = "", contactPhone = "", addrContacts = "", location = "";
        long kinsId, addrId, orgId, branchId;
        String hospital = "", branch = "", room = "", bed = "", orgNO = "", admissionDate = "";
        int sex, age;
        Staff staff, nurse, manager;
        int grade;
        String praise;
        String cancelDesc = "";
        final List<DayItem> days = new ArrayList<DayItem>();
        final List<long[]> extras = new ArrayList<long[]>();
        // LTC order
        String insureNO = "", relationName = "", relationIdcard = "", relation = "", relationPhone = "", hgNO = "";
        final List<Tend> tends = new ArrayList<Tend>();
        final List<Visit> visits = new ArrayList<Visit>();
        final List<Teach> teaches = new ArrayList<Teach>();
        boolean tendNew, hsNew;
    }

    /** One service day: ordinary orders (settled by month) and LTC daily items alike. */
    static class DayItem {
        long id, date, cost;
        int status = 3, addr = 1;
        boolean paid;
    }

    static class Tend {
        long id, created;
        String name;
        List<PlanGroup> groups;
    }

    static class Visit {
        long id, start, end;
        int status;
        String relationSign, hgSign;
    }

    static class Teach {
        long id, created;
        String selfSign, hgSign, picture;
    }

    static class Insure {
        String no;
        long kinId, addrId, created;
        String kinsName, idcard, healthCareNO, agencyName, agencyRelation, agencyPhone;
        int status, score = -1, scoreADL, getType, forceFlag;
        long aptitude;
        final List<String[]> timeline = new ArrayList<String[]>();
    }

    static class Msg {
        int type;
        String title, content;
        long time;
        boolean read;
    }

    static class Payment {
        String id, phone, kind, orderId;
        long amount, rechargeId;
        int payType;
        List<String> months;
        boolean paid;
        long created;
    }

    static class Upload {
        String id, fileName, sha256, contentType;
        byte[] data;
        int[] size;
    }

    final Seed seed;
    final Map<String, User> users = new HashMap<String, User>();
    final Map<String, String> sessions = new HashMap<String, String>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<String, Payment> payments = new LinkedHashMap<String, Payment>();
    final Map<String, Upload> uploads = new HashMap<String, Upload>();
    final List<String[]> statRows = new ArrayList<String[]>();
    final SecureRandom random = new SecureRandom();
    private long nextId = 1000;
    private int nextSeq = 1;

    Store(Seed seed) {
        this.seed = seed;
        for (KnownImage image : seed.images) {
            if (image.contentBase64 != null) {
                byte[] data = Base64.getDecoder().decode(image.contentBase64);
                image.sha256 = sha256(data);
                image.size = imageSize(data);
            }
        }
    }

    /** Loads the class path resource backend/seed.json, else the file stubs/backend/seed.json. */
    static Store load() throws Exception {
        InputStream in = Store.class.getClassLoader().getResourceAsStream("backend/seed.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/backend/seed.json"));
        }
        Reader reader = new InputStreamReader(in, Charset.forName("UTF-8"));
        try {
            return new Store(new Gson().fromJson(reader, Seed.class));
        } finally {
            reader.close();
        }
    }

    long newId() {
        return ++nextId;
    }

    /** Order, application and payment numbers: prefix + date + sequence. */
    String newNo(String prefix) {
        return prefix + format("yyyyMMdd", System.currentTimeMillis()) + String.format("%05d", nextSeq++);
    }

    String newSid() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    User user(String phone) {
        User u = users.get(phone);
        if (u == null) {
            u = new User();
            u.phone = phone;
            long now = System.currentTimeMillis();
            for (SeedMsg m : seed.messages) {
                addMsg(u, m.type, m.title, m.content, now);
            }
            users.put(phone, u);
        }
        return u;
    }

    void addMsg(User u, int type, String title, String content, long time) {
        Msg m = new Msg();
        m.type = type;
        m.title = title;
        m.content = content;
        m.time = time;
        u.msgs.add(m);
    }

    Hospital hospital(long orgId) {
        for (Hospital h : seed.hospitals) {
            if (h.orgId == orgId) {
                return h;
            }
        }
        return null;
    }

    Hospital hospitalOfBranch(long branchId) {
        for (Hospital h : seed.hospitals) {
            for (Branch b : h.branches) {
                if (b.id == branchId) {
                    return h;
                }
            }
        }
        return null;
    }

    Branch branch(long branchId) {
        for (Hospital h : seed.hospitals) {
            for (Branch b : h.branches) {
                if (b.id == branchId) {
                    return b;
                }
            }
        }
        return null;
    }

    InsurePrice insurePrice(long priceId) {
        for (InsurePrice p : seed.insurePrices) {
            if (p.priceId == priceId) {
                return p;
            }
        }
        return null;
    }

    Staff staff(String type, int index) {
        List<Staff> list = new ArrayList<Staff>();
        for (Staff s : seed.staff) {
            if (s.type.equals(type)) {
                list.add(s);
            }
        }
        return list.isEmpty() ? null : list.get(Math.abs(index) % list.size());
    }

    /**
     * The seed image an upload is a copy of: same content, same file name, or (for a copy the app
     * re-encoded or renamed) the same pixel size. Null for an image the seed does not know.
     */
    KnownImage knownImage(String kind, String imgId) {
        Upload up = uploads.get(imgId);
        if (up == null) {
            return null;
        }
        if (up.size == null) {
            up.size = imageSize(up.data);
        }
        for (KnownImage image : seed.images) {
            if (image.kind.equals(kind) && (up.sha256.equals(image.sha256) || up.fileName.equals(image.fileName))) {
                return image;
            }
        }
        for (KnownImage image : seed.images) {
            if (image.kind.equals(kind) && up.size != null && image.size != null
                    && up.size[0] == image.size[0] && up.size[1] == image.size[1]) {
                return image;
            }
        }
        return null;
    }

    /** Stores a signature picture (the seed's sample image) as a file; returns its id. */
    String signImage(String name) {
        Upload up = new Upload();
        up.data = Base64.getDecoder().decode(seed.signImage);
        up.id = "sign" + newId();
        up.fileName = name + ".png";
        up.contentType = "image/png";
        up.sha256 = sha256(up.data);
        uploads.put(up.id, up);
        return up.id;
    }

    // ---- helpers ----

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Yuan text to fen; -1 when it is not a number. */
    static long fen(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).longValue();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String format(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(ZONE);
        return f.format(new Date(time));
    }

    static long parseDate(String day) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setTimeZone(ZONE);
            return f.parse(day).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Midnight (Shanghai time) of the day holding the given time. */
    static long dayStart(long time) {
        return parseDate(format("yyyy-MM-dd", time));
    }

    /** Great-circle distance in metres. */
    static int distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * r * Math.asin(Math.min(1, Math.sqrt(a))));
    }

    /** Width and height of a PNG/JPEG image read from its header; null when it is no image. */
    static int[] imageSize(byte[] data) {
        try {
            ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                return null;
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                return new int[]{reader.getWidth(0), reader.getHeight(0)};
            } finally {
                reader.dispose();
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    static String sha256(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 18-character resident ID number with a valid check digit. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return Character.toUpperCase(id.charAt(17)) == check.charAt(sum % 11);
    }

    /** Age and sex (1 male, 2 female) from an ID number; null when it is not valid. */
    static int[] ageSex(String id) {
        if (!validIdCard(id)) {
            return null;
        }
        int year = Integer.parseInt(id.substring(6, 10));
        String md = id.substring(10, 14);
        String today = format("yyyyMMdd", System.currentTimeMillis());
        int age = Integer.parseInt(today.substring(0, 4)) - year;
        if (today.substring(4).compareTo(md) < 0) {
            age--;
        }
        int sex = (id.charAt(16) - '0') % 2 == 1 ? 1 : 2;
        return new int[]{age, sex};
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
