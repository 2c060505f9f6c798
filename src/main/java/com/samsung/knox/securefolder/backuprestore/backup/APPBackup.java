/*
 * Enumerates user-installed apps for backup and reinstalls them into the container user on
 * restore. On the backup side, appBackup and getAppInfoForSS filter installed applications through
 * flag, blacklist and policy checks into a package-to-ApplicationInfo map, and getAPKObject
 * bundles one app's metadata with its data, icon and split files. On the restore side,
 * checkConditionsForAppRestore prepares the cache directory, then startRestore reads the extracted
 * layout preferences to pick a FOLDER or LAUNCHER style, fills the static set of restored app
 * entries, and re-enables, installs existing owner packages or installs downloaded APKs, each
 * gated by checkIsTarget and verifyPackage. State is shared through the static set and pm, the
 * per-restore map and failure list, and the MetaManager singleton, so startRestore clears them
 * first and reports failures last.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.securefolder.fwwrapper.PmWrapper;
import com.samsung.android.securefolder.fwwrapper.PpmWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.cloud.CloudSDK;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.ChecksumGenerator;
import com.samsung.knox.securefolder.backuprestore.common.KnoxBNRException;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.server.APKObject;
import com.samsung.knox.securefolder.backuprestore.server.data.KnoxBnRObject;
import com.samsung.knox.securefolder.backuprestore.util.FileUtils;
import com.samsung.knox.securefolder.common.Constants;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances share the static package manager and restored-app set, so state written by one
 * instance's restore is seen by every other instance until it is replaced.
 */
public class APPBackup {

    private static final String TAG = APPBackup.class.getSimpleName();

    /**
     * Used for string resources, database access and per-user package lookups throughout backup
     * and restore.
     */
    private Context mContext;
    /**
     * Singleton holding progress flags, error status, apk path lists and failed-app names that
     * other components read during and after restore.
     */
    private MetaManager mMetaManager;
    /**
     * Package names whose installer reported failure; filled from ApkInstaller callbacks and read
     * by setFailedAppsList.
     */
    private List<String> mInstallFailedPackages;

    /**
     * Static and reassigned by every constructor, so getAppBnrPackageInfo,
     * getAppBnrPackageInfoForSS and getAPKObject use the manager of the most recently constructed
     * instance.
     */
    private static PackageManager pm = null;

    /**
     * JSON strings with "packageName" and "appName" keys, replaced wholesale by the layout or home
     * screen restore bundle; starts empty, so verifyPackage returns false until a restore fills
     * it, and clearList does not reset it.
     */
    private static Set<String> set = new HashSet<>();
    /**
     * Package name to app name, built from set by saveRestoredAppsList; a later entry for the same
     * package overwrites the earlier app name.
     */
    private HashMap<String, String> appListFromSecureFolder = new HashMap<>();
    /**
     * Status codes returned by getPackageStatus; -1 means the package needs neither enabling nor
     * installing.
     */
    private final int EXISTED_IN_OWNER = 0;
    private final int DISABLED_IN_SF = 1;
    /**
     * The installer for the most recently started downloaded package; installDownloadPackage
     * detaches and drops the previous one before starting the next.
     */
    private ApkInstaller mInstaller;

    /**
     * Manifest metadata keys checked in isInstallableAppInContainer: the first two are boolean
     * flags, the VR key holds a mode string compared with "vr_only" and "dual".
     */
    public final static String METADATA_MULTIUSER_INSTALL_ONLY_OWNER = "com.samsung.android.multiuser.install_only_owner";
    private static final String METADATA_MULTIUSER_DISABLE_SUB_USER = "com.samsung.android.multiuser.disable_sub_user";
    private static final String METADATA_VR_MODE_VR_ONLY = "vr_only";
    private static final String METADATA_VR_MODE_DUAL = "dual";
    private static final String METADATA_VR_APPLICATION_MODE
            = "com.samsung.android.vr.application.mode";

    /**
     * A final field with a constant initializer is a constant expression, which is what lets
     * startRestore use it as a switch case label.
     */
    private final String STYLE_FLAG_INVALID = "INVALID";

    /**
     * Overwrites the static pm, so constructing an instance with a different context changes the
     * package manager used by all instances.
     */
    public APPBackup(Context context) {
        this.mContext = context;
        this.mMetaManager = MetaManager.getInstance(context);
        pm = context.getPackageManager();
        mInstallFailedPackages = new ArrayList<String>();
    }

    /**
     * Records the app as currently restoring in MetaManager before broadcasting it, so anyone
     * reading MetaManager sees the same name the response carries; callers invoke this just before
     * each enable or install step.
     */
    private void sendRestoringDataResponse(String appName) {
        MetaManager.getInstance(SFApplication.getAppContext()).setCurrentRestoringApp(appName);
        Bundle bundle = new Bundle();
        bundle.putString("appName", appName);

        // The response code is 219 unless FrontController reports request type 105, in which case
        // 231 is sent with the same bundle.
        int responseCode = 219;
        if (FrontController.getInstance(mContext).getRequestType() == 105) {
            responseCode = 231;
        }

        BNRManager.getInstance(SFApplication.getAppContext()).sendResponse(responseCode, bundle);
    }

    /**
     * Linear scan of the static set, parsing each entry as JSON; returns true on the first entry
     * whose packageName equals the argument. An empty set gives false, and any parse error or
     * missing key aborts the whole scan with false, even if a later entry would match. Example:
     * set holds {"packageName":"a.b","appName":"X"} and the argument is "a.b", so the result is
     * true.
     */
    private boolean verifyPackage(String packageName) {
        String appInfo;
        boolean isVerified = false;
        try {
            Iterator<String> iter = APPBackup.set.iterator();
            while (iter.hasNext()) {
                appInfo = iter.next();
                JSONObject jsonObject = new JSONObject(appInfo);
                String packageNameJson = jsonObject.getString("packageName");

                if (packageName.equals(packageNameJson)) {
                    isVerified = true;
                    break;
                }
            }
        } catch (Exception e) {
            String exception = "Exception: ";
            KnoxLog.f(TAG, exception + e.getMessage());
        }
        KnoxLog.i(TAG, "verifyPackage: " + isVerified);
        return isVerified;
    }

    /**
     * Reads the signing certificates from the APK archive without installing it, compares each
     * with the fixed certificate list ignoring case, and on the first match returns verifyToken's
     * verdict for the same file. No match, an unparsable archive, missing signatures or any
     * exception all give false. Install callers proceed only when this returns false.
     */
    private boolean checkIsTarget(String apkFile) {

        // Entries are whole hex-encoded certificates; a match requires the full string to be
        // equal, ignoring case, so a partial or prefix match never counts.
        String[] TARGET_SIGNATURES = {
        /* MATCH FULL SIGNATURES IN LOWER CASE */
                "308204d4308203bca003020102020900d20995a79c0daad6300d06092a864886f70d01010505003081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d301e170d3131303632323132323531325a170d3338313130373132323531325a3081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100c986384a3e1f2fb206670e78ef232215c0d26f45a22728db99a44da11c35ac33a71fe071c4a2d6825a9b4c88b333ed96f3c5e6c666d60f3ee94c490885abcf8dc660f707aabc77ead3e2d0d8aee8108c15cd260f2e85042c28d2f292daa3c6da0c7bf2391db7841aade8fdf0c9d0defcf77124e6d2de0a9e0d2da746c3670e4ffcdc85b701bb4744861b96ff7311da3603c5a10336e55ffa34b4353eedc85f51015e1518c67e309e39f87639ff178107f109cd18411a6077f26964b6e63f8a70b9619db04306a323c1a1d23af867e19f14f570ffe573d0e3a0c2b30632aaec3173380994be1e341e3a90bd2e4b615481f46db39ea83816448ec35feb1735c1f3020103a382010b30820107301d0603551d0e04160414932c3af70b627a0c7610b5a0e7427d6cfaea3f1e3081d70603551d230481cf3081cc8014932c3af70b627a0c7610b5a0e7427d6cfaea3f1ea181a8a481a53081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d820900d20995a79c0daad6300c0603551d13040530030101ff300d06092a864886f70d01010505000382010100329601fe40e036a4a86cc5d49dd8c1b5415998e72637538b0d430369ac51530f63aace8c019a1a66616a2f1bb2c5fabd6f313261f380e3471623f053d9e3c53f5fd6d1965d7b000e4dc244c1b27e2fe9a323ff077f52c4675e86247aa801187137e30c9bbf01c567a4299db4bf0b25b7d7107a7b81ee102f72ff47950164e26752e114c42f8b9d2a42e7308897ec640ea1924ed13abbe9d120912b62f4926493a86db94c0b46f44c6161d58c2f648164890c512dfb28d42c855bf470dbee2dab6960cad04e81f71525ded46cdd0f359f99c460db9f007d96ce83b4b218ac2d82c48f12608d469733f05a3375594669ccbf8a495544d6c5701e9369c08c810158",
                "308204d4308203bca003020102020900e5eff0a8f66d92b3300d06092a864886f70d01010505003081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d301e170d3131303632323132323531335a170d3338313130373132323531335a3081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100e9f1edb42423201dce62e68f2159ed8ea766b43a43d348754841b72e9678ce6b03d06d31532d88f2ef2d5ba39a028de0857983cd321f5b7786c2d3699df4c0b40c8d856f147c5dc54b9d1d671d1a51b5c5364da36fc5b0fe825afb513ec7a2db862c48a6046c43c3b71a1e275155f6c30aed2a68326ac327f60160d427cf55b617230907a84edbff21cc256c628a16f15d55d49138cdf2606504e1591196ed0bdc25b7cc4f67b33fb29ec4dbb13dbe6f3467a0871a49e620067755e6f095c3bd84f8b7d1e66a8c6d1e5150f7fa9d95475dc7061a321aaf9c686b09be23ccc59b35011c6823ffd5874d8fa2a1e5d276ee5aa381187e26112c7d5562703b36210b020103a382010b30820107301d0603551d0e041604145b115b23db35655f9f77f78756961006eebe3a9e3081d70603551d230481cf3081cc80145b115b23db35655f9f77f78756961006eebe3a9ea181a8a481a53081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d820900e5eff0a8f66d92b3300c0603551d13040530030101ff300d06092a864886f70d0101050500038201010039c91877eb09c2c84445443673c77a1219c5c02e6552fa2fbad0d736bc5ab6ebaf0375e520fe9799403ecb71659b23afda1475a34ef4b2e1ffcba8d7ff385c21cb6482540bce3837e6234fd4f7dd576d7fcfe9cfa925509f772c494e1569fe44e6fcd4122e483c2caa2c639566dbcfe85ed7818d5431e73154ad453289fb56b607643919cf534fbeefbdc2009c7fcb5f9b1fa97490462363fa4bedc5e0b9d157e448e6d0e7cfa31f1a2faa9378d03c8d1163d3803bc69bf24ec77ce7d559abcaf8d345494abf0e3276f0ebd2aa08e4f4f6f5aaea4bc523d8cc8e2c9200ba551dd3d4e15d5921303ca9333f42f992ddb70c2958e776c12d7e3b7bd74222eb5c7a",
                "308204d4308203bca003020102020900f3a752a8cbb7ac6a300d06092a864886f70d01010505003081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d301e170d3131303732373132323632335a170d3338313231323132323632335a3081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100bd20d27f5127981cf0855e43e64d8018b92401ff0b4b241eeb54c4fb0e84dcf94cf8da888e34c1c370bc437f77880819f3a9894019f05d5514bc3d20d17e968167d85990fa1a44b9e79aa1da9681dc8d2c39b98b3b257918748c6f5bb9126330d72fdc26065e717f1a5c27c8b075f1a8d7325f7eb2d57ee34d93d76a5c529d2e0789392793c68c8f5090c4d2d093190b3279943550e2f5c864118e84d6c6c6bc67815148db8752e4bf69a9ca729ca4704d966e8dd591506dfc9dd9c8c33bdc7bf58660df6be3b45753983a092c3a4ae899d1f2253017ba606a5b1dda2f5511fcf530ea43c7dc05ff1621d305f12a37148e72078aaf644dadc98f3b6789cb6655020103a382010b30820107301d0603551d0e041604142fa3167aab7de1f13b4edef062fa715c0609f0bf3081d70603551d230481cf3081cc80142fa3167aab7de1f13b4edef062fa715c0609f0bfa181a8a481a53081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d820900f3a752a8cbb7ac6a300c0603551d13040530030101ff300d06092a864886f70d01010505000382010100498ed96cbc503fb1b72402dcb8ba364d8aa11dc5b9a7e191d200af4051272519b3099eba16e538044f086a1e36710abf2980efb437b6a9bebfab93417c068ea18cbfdeb8570fca73951684c674eb33c4240e236928ba1197d6b385c40454c3980f6f764131149dbba80756b7b18c5951a8630a6692fdb30227b431175f793a6e39479e8ad8b4b4beca6faabf9fc243b9be47447229524487f5f04cf6661ec818a3756221360bfeee3ccaec9a6dc67694b791a80957b28f11f15fd81eaeb361e4c9f907d3ceb4176f9947b513f8cd89d77044adae7c7f631f27a2e40a8d655a9c73515c796b17a39d0e9de675d62bf785c1e0d65a937c65aadacf788b2dfc14e2",
                "308204d4308203bca003020102020900b830e7f5ede090a8300d06092a864886f70d01010505003081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d301e170d3131303632323132323531325a170d3338313130373132323531325a3081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d30820120300d06092a864886f70d01010105000382010d003082010802820101009a280ff8cebd5954fbac141d450be91a980a6597b379cb64a19bc4ab39aecb5f06fe2599d3767bb0c27e3e8ac3846cf0b80c09817f8d22be8a55418a068c6983958ffc233a99cd793bc468b0bda139b87ff1550e5ce184647214a1fa4fe2121a0ecdbb1cd33c644c06e7b70455ff097a4f8c51eca2ebefb4602b5d8bb6ed811ec959c1e99e8f353667703563c3c3277bbbd872fe7fa84bd8041efa98d32bb35c44d9c55aa8e766da065176722103fdb63677392c94bd20f5a5ac5c780046bc729a2eec3575a05ddb39836235c8c939f95493aa8f32dd7e7016392716219f0c5fe48874f283af0c217b4c08536b5df7bc302c9e2af08db61ecb49a198c7c4bd2b020103a382010b30820107301d0603551d0e041604144d2270829d5cf4a65bf55a756224bea659c2dfda3081d70603551d230481cf3081cc80144d2270829d5cf4a65bf55a756224bea659c2dfdaa181a8a481a53081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d820900b830e7f5ede090a8300c0603551d13040530030101ff300d06092a864886f70d01010505000382010100751ea54edeb751de01436db8009352bee64209020fe40641ac09d0016c807fd89258aca374299520e30bc79e77a161c98ddb8ccfc9c8184969114e4478d1b1b374a97e52e07e056dd6b6de5b063c12203e55e284d1de58af2fc6e43c198857b87ac9a472633b8a1cd7e6ebc4e2d675b680d1844d86ab7569129d24e2bcf10cddb2e66c85c1335a3d6479749152058a27135440b795bf509d78009fbda18a6c0cb31b741f79a4ac189d44fd04f65887bb9d950cc2b6f43275e71900fba03b06a9ab9ecd58af0f8c2e0b3569197b043da0601563b0af26a0f52c4b7e834c7ccf5dec4d330d8fd0a049360cd3d9ef0bff09b9812c9ba406c8a6650688b0919a040b",
                "30820411308202f9a003020102020900fd222d6fc87acde0300d06092a864886f70d010105050030819e310b3009060355040613024b523113301106035504080c0a536f7574684b6f7265613112301006035504070c095375776f6e43697479311b3019060355040a0c1253616d73756e67436f72706f726174696f6e310c300a060355040b0c03444d433114301206035504030c0b53616d73756e67436572743125302306092a864886f70d01090116166d2e73656375726974794073616d73756e672e636f6d3020170d3133303132343035323231305a180f32313132313233313035323231305a30819e310b3009060355040613024b523113301106035504080c0a536f7574684b6f7265613112301006035504070c095375776f6e43697479311b3019060355040a0c1253616d73756e67436f72706f726174696f6e310c300a060355040b0c03444d433114301206035504030c0b53616d73756e67436572743125302306092a864886f70d01090116166d2e73656375726974794073616d73756e672e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100a2c51f56a1c8bf64ada0af152ced2344ac070b447efc85f1b69ce90fbc2b7a71257240c215eedbf7445c474fe34d62bc3035d79ba110859118f1200ecc9ae48b56400e187591272d59734e456d9dfd5a1f3227a30b9448bda84c2901b501295445e204ddb6f9f9e36b2560998f1764e446176fe5d83987220f8ed15106dc7c8ecb6798de45f5fbae54efe2b35a379631f545f84c98243aa4d92ef339330f954ad32e4e97aff69cbf68928484b03a8fa8eafdc8ff2a9801f249302d467b05f99a1680e4fb5b11624d5e53d67f09e86b82dd7305e3e483b12e3720fcccc2bc8857f13b6e1d60512074004f67d86241940eaba34afda2af3904b04913fa50f499f7020103a350304e301d0603551d0e04160414eef0f8211dccf6e442f3388889c9a3ea3ce0236c301f0603551d23041830168014eef0f8211dccf6e442f3388889c9a3ea3ce0236c300c0603551d13040530030101ff300d06092a864886f70d01010505000382010100395c7e7900c471e03fa9850905c6ab1edc5a8b7d43a16689d9bb1ec1a06513c4ea8f7471c6e474244174261cc151ae8d1a61019e0ed81fffee8afa1d01d85a32de796f4b46d0d5ddfcca7d1f90d523b54751f505a4e3b059569f24ba2564d72fbc4081533840f618c2993d935134d3c987605e032f6a12889af3190af1714a90f2a3476b8e0016ab45564bf10e611899babd86af33149ca6838b0a885c752ffe879f37997f262e819c62cf59caa794cfaaf8e3c462f5092a34264f0634316b13a67a644e104dc4070e8b6628a46f41da7e3c741f6edc21152f9f947dde6fe14b58f34e4d9e7abd103cb1ca9e09eb4fa5b553baa413329bd3919caca2d52e6d4b",
                "308204d4308203bca003020102020900b161f3869153be27300d06092a864886f70d01010505003081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d301e170d3131303632323132323531325a170d3338313130373132323531325a3081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100e93d8694c493d50a6224a473d70ddcecd84a2f40ac48bb8206c83a09a94f2db98aaa34f9fcc343b91a87c61254c3a43b0caed03cd839a63037253ea77d949a284dd0b44ebfbabbc2cea838213609d9a5813e88863210ee62c0c0e415611aa7f938ad2bc627c147ac6cf558002028d2e38b1d31aba794867717ddcfcadbeeac6bd345a7bf6433e52cfc93a2157cb048298bd33bf30c143b777e3f074897bcf3b5b181316b678256fd3accf64e88160b0781efd90711ef4acae86848d87e1c10a1747e780c48bcb378a7b437e0405ec54ed7e22c4dbc39f8b03ab1d5eeb7cf4804455fbcab35afb775d79e8f4c4fa4da00b2ce48c991fd94020f7ad089fba13003020103a382010b30820107301d0603551d0e04160414b58d96dcf0127466098625e3ffb03a4f8d0654743081d70603551d230481cf3081cc8014b58d96dcf0127466098625e3ffb03a4f8d065474a181a8a481a53081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d820900b161f3869153be27300c0603551d13040530030101ff300d06092a864886f70d0101050500038201010091327721aa614451a785e200349ce2f402049371943001266827c29abdf975dc7b3e6eaa02c41a07b445bb9de0bc43ce25c3c98928a94ff67ad81eec822cbd083ae686cd7126860655adb8d6a6228cf1f7a4a196699669c05b506efa1fca2cad1a150cabd01380e56bb1842651b4ff33bcb619b3c6e65a10cfd99350ea777c3866135523c1bece17f59fba76a2eb429453f7a2a9e6a6cc9e62e5f4b56706ba4c74cb86975aa865bead2209787b33261b9fa222a7117b1724ea3217ad680fd0408c5634278fbdfca0e32b16dc1a6cc245e931cbe84fc7cccdaa7778459e3003a082662ac6d84d485dd368e0eb4c2c9019420c82d1cd0fbd6fcc097353b059baea",
                "308204d4308203bca003020102020900e49d6da353f759af300d06092a864886f70d01010505003081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d301e170d3039303630393135353934365a170d3336313032353135353934365a3081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d30820120300d06092a864886f70d01010105000382010d003082010802820101009ba004179d8018ab0fa3ab3c804899c2ecb6d66784225ae99936b71fd7f059969bb2076b8f2b9d7a5c20d0622e0a766de9602e3e8d60d9d335bdeab78100188f734b4678c7369c2e764913c8f43eede582827b8d1dc679c8fd0f0d0605fc6b87d331e2544bf11790b2a55c3a13463ec4cd35a931ad40dc687f116f1d6ba79eb63a01f96d107b1b166ddacb6d2fe8ac618217dabe6b69d4d9e692ab1970bb4346fd4860586e8387ef7682b07a428bc8036db143079bc37c8830e5a8c3d690f6b0cef5596ed80a9830f2e61c055894be1c2a7b3048602ef6df0e51073e06f0d55177f6aeb96b91b3b4c66b8b6e5b32bbe2afe46f45b0f48300a6ac9f9de1c500b7020103a382010b30820107301d0603551d0e041604149b6890fb4274c2e32d6c5daea2fac4dd0756529a3081d70603551d230481cf3081cc80149b6890fb4274c2e32d6c5daea2fac4dd0756529aa181a8a481a53081a2310b3009060355040613024b52311430120603550408130b536f757468204b6f726561311330110603550407130a5375776f6e2043697479311c301a060355040a131353616d73756e6720436f72706f726174696f6e310c300a060355040b1303444d43311530130603550403130c53616d73756e6720436572743125302306092a864886f70d0109011616616e64726f69642e6f734073616d73756e672e636f6d820900e49d6da353f759af300c0603551d13040530030101ff300d06092a864886f70d010105050003820101001a76d67e729785f9f22015d9eb9d1998f2d8ce5bc147f65060d58f2f29004a592dd065b651e8d746cf050f3389b1632970d1334e9bce20b43a77a18b6226be0da0a4ab4420dd734dcdd0e049c4f07cf45f3faee8ac90332c14b1f7c4e4f55866a8e3aa71ad1814b5c591e07085dadbe15544ef9bc9591b2c75b373ca9214f8a49acd18ccf061b484c3cd1448bb2af149694d58a53d4c6878b8e06c12e214e2847117ef95348eca3acaa3fffecd7924cb1dd67251eaee14b01870cae92a4238cecac4cda5ba2a2640055303e98e62121a9e49ac0dfcde32b28606f3fc613709fe5ab8aefea4ed53a310c4c9dac7f90242d55697b5690ade195f5253da947f2eaa" };
        // The loop is bounded by this count rather than the array length, so adding a certificate
        // to the array also requires raising this number to keep it checked.
        int NUMBER_OF_TARGET_SIGNATURES = 7;

        try {
            // Get package information from apk
            PackageInfo pkinfo = SFApplication.getAppContext().getPackageManager()
                    .getPackageArchiveInfo(apkFile, PackageManager.GET_SIGNATURES);

            // getPackageArchiveInfo returns null when the file cannot be parsed as a package.
            if (pkinfo == null) {
                KnoxLog.f(TAG, "pkinfo is null");
                return false;
            }

            Signature[] sigList = pkinfo.signatures;
            if (sigList == null) {
                return false;
            }

            // Every certificate of the APK is tried against every entry; the first equal pair ends
            // the method with verifyToken's result rather than continuing the scan.
            for (Signature sig : sigList) {
                if (sig != null) {
                    for (int idx = 0; idx < NUMBER_OF_TARGET_SIGNATURES; idx++) {
                        // toCharsString gives the hex form of the certificate bytes, the same
                        // encoding used by the fixed list.
                        String signature = sig.toCharsString();
                        String token = TARGET_SIGNATURES[idx];

                        if (signature.compareToIgnoreCase(token) == 0) {
                            return verifyToken(apkFile); // a matching signature is decided by the build info token
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            KnoxLog.e(TAG, "Exception: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Fills b from the entry's stream, looping because a single read may return fewer bytes than
     * asked. If the stream ends early the rest of b stays zero, and I/O or runtime errors are
     * swallowed, leaving b partly filled. A null entry leaves b untouched.
     */
    private void jarEntryToByte(JarFile jarFile, JarEntry jarEntry, byte b[]) {
        if (jarEntry != null) {
            InputStream is = null;
            try {
                is = jarFile.getInputStream(jarEntry);
                if (is != null) {
                    int off = 0;
                    // off counts bytes already copied; each read asks only for the space
                    // remaining, so the loop stops once b is full or the stream reports -1.
                    while (off < b.length) {
                        int n = is.read(b, off, b.length - off);
                        if (n == -1)
                            break;
                        off += n;
                    }
                    is.close();
                }

            } catch (IOException e) {
            } catch (RuntimeException re) {
            } finally {
                // The stream may already have been closed in the try block; closing it again here
                // covers the exception paths, and a second close error is ignored.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     * Looks for the build info entry first at SEC-INF/buildinfo.xml and then at
     * META-INF/SEC-INF/buildinfo.xml, and returns true if any line of it contains MODE TYPE="0".
     * With neither entry present, buffer stays null and the result is false. IOException from
     * opening the archive propagates to checkIsTarget.
     */
    private boolean verifyToken(String apkFile) throws IOException {
        boolean flag = false;

        JarFile jarfile = new JarFile(apkFile);
        JarEntry jarEntry = jarfile.getJarEntry("SEC-INF/buildinfo.xml");

        byte buffer[] = null;

        if (jarEntry != null) {

            // The buffer is sized from the entry header's uncompressed size; an entry whose size
            // is reported as -1 makes this allocation throw, which checkIsTarget catches and turns
            // into false.
            buffer = new byte[(int) jarEntry.getSize()];
            jarEntryToByte(jarfile, jarEntry, buffer);

        } else {
            jarEntry = jarfile.getJarEntry("META-INF/SEC-INF/buildinfo.xml");

            if (jarEntry != null) {

                buffer = new byte[(int) jarEntry.getSize()];
                jarEntryToByte(jarfile, jarEntry, buffer);
            }
        }

        // The jar is closed before parsing because the entry's bytes have already been copied into
        // buffer.
        jarfile.close();

        if (buffer != null) {

            InputStream is = new ByteArrayInputStream(buffer);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));

            String line;

            // Every line is scanned; once the marker is seen, the flag stays true for the rest of
            // the file.
            while ((line = in.readLine()) != null) {

                if (line.contains("MODE TYPE=\"0\"")) {
                    flag = true;
                }
            }

            is.close();
            in.close();

        }
        return flag;
    }

    /* Get only the apks installed in Secure Folder */
    public Map<String, ApplicationInfo> appBackup(HashMap<String, HashMap<String, String>> PolicyNoFile) {
        // When no policy map is passed, it is fetched through CloudSDK.getPolicyList using an id
        // from CommonUtil.generateCTID(10). Only the "black_list" entry is used; it is stored in
        // blackList before getAppBnrPackageInfo runs, because that method reads the field.
        HashMap<String, HashMap<String, String> > innerMap = null;
        String listName = "black_list";

        if (PolicyNoFile == null) {
            String ctid = CommonUtil.generateCTID(10);
            PolicyNoFile = CloudSDK.getPolicyList(ctid);
        }

        /* Creates Hash map for blacklist*/
        innerMap = PolicyNoFile;
        // If the policy map has no "black_list" entry, blackList becomes null and
        // getAppBnrPackageInfo returns an empty map, because its null check excludes every
        // package.
        blackList = innerMap.get(listName);

        return getAppBnrPackageInfo();
    }

    /**
     * Only its keys matter: a package listed as a key is left out of backup, and a null map means
     * nothing is backed up by getAppBnrPackageInfo.
     */
    HashMap<String, String> blackList = null;

    /**
     * Copies package and app names from each JSON entry of set into appListFromSecureFolder; a
     * malformed entry is printed and skipped without stopping the rest.
     */
    private void saveRestoredAppsList() {
        if (APPBackup.set != null && !APPBackup.set.isEmpty()) {
            for (String appInfo : APPBackup.set) {
                try {
                    JSONObject jsonObject = new JSONObject(appInfo);
                    String packageName = jsonObject.getString("packageName");
                    String appName = jsonObject.getString("appName");
                    appListFromSecureFolder.put(packageName, appName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the layout restore only for type "FOLDER", reading from the cloud cache path, and
     * returns true only when the restore reports result 0. Any other type leaves the result at -1
     * and returns false. As a side effect, the static set is replaced by the bundle's "app_list",
     * even when the restore failed.
     */
    private boolean startAppLayoutRestore(String fileName) {
        sendRestoringDataResponse(mContext.getString(R.string.application_list));

        boolean result = true;
        int layoutFileResult = -1;
        // "FOLDER" is compared first so that a null fileName gives false instead of throwing.
        if ("FOLDER".equals(fileName)) {
            Bundle uri;
            uri = SettingsAndAppLayoutBNR.getInstance(mContext).doRestoreApps(BNRUtils.CLOUD_CACHE_PATH, "");

            if (uri != null) {
                layoutFileResult = uri.getInt("result");
                // The set is replaced before the result is checked, so a failed restore can leave
                // it null or holding a partial list.
                APPBackup.set = (Set<String>) uri.getSerializable("app_list");

                // A result of -1 records error status 327; any other nonzero result returns false
                // without setting an error status.
                if (layoutFileResult == -1) {
                    mMetaManager.setErrorStatus(327);
                } else if (APPBackup.set != null) {
                    saveRestoredAppsList();
                }
            }
        }

        if (layoutFileResult == 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Backup counterpart of the layout restore: for "FOLDER" it writes the layout into outputDir
     * and returns that file's path on result 0. outputDir is joined by plain concatenation, so it
     * needs a trailing separator; for example "/cache/" gives "/cache/securefolderapps.az". Any
     * other layout type gives an empty list.
     */
    public ArrayList<String> getAPPLayoutfromSF(String layoutType, String outputDir) {

        ArrayList<String> apppaths = new ArrayList<String>();
        if ("FOLDER".equals(layoutType)) {
            KnoxLog.f(TAG, "[Broadcast] ? for App odering");
            int layoutFileResult = SettingsAndAppLayoutBNR.getInstance(SFApplication
                    .getAppContext()).doBackupApps(outputDir, "");
            // -1 sets error status 327; other nonzero results just leave the list empty.
            if (layoutFileResult == -1) {
                mMetaManager.setErrorStatus(327);
            }
            if (layoutFileResult == 0) {
                apppaths.add(outputDir + "securefolderapps.az");
            }
        }
        return apppaths;
    }

    /**
     * Keeps installed applications that pass, in order: not a system or updated-system app, not in
     * the fixed blacklist, not matching a blacklisted package-name prefix, not a key in the policy
     * blackList, and accepted by isInstallableAppInContainer. The map is keyed by package name.
     */
    private Map<String, ApplicationInfo> getAppBnrPackageInfo() throws KnoxBNRException {
        Map<String, ApplicationInfo> appbnrPackageinfo;
        appbnrPackageinfo = new HashMap<String, ApplicationInfo>();
        List<ApplicationInfo> packageInfos;
        packageInfos = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo mPkgInfo : packageInfos) {
            if (mPkgInfo != null) {
                // Both flags are tested because a system app updated by the user carries
                // FLAG_UPDATED_SYSTEM_APP alongside FLAG_SYSTEM; apps with either flag are never
                // backed up here.
                if ((mPkgInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                        (mPkgInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    continue;
                }

                if (BNRUtils.BNR_BLACKLIST_APPS.contains(mPkgInfo.packageName)) {
                    continue;
                }

                boolean isInBlackListFromOtherCompanys = false;
                // Prefix match: a prefix such as "com.x." would exclude "com.x.mail" and every
                // other package under it.
                for (String packagePrefix : BNRUtils.BNR_BLACKLIST_APPS_OTHERCOMPANYS) {
                    if (mPkgInfo.packageName.startsWith(packagePrefix)) {
                        isInBlackListFromOtherCompanys = true;
                        break;
                    }
                }
                if (isInBlackListFromOtherCompanys) {
                    continue;
                }

                // The null guard means every package is skipped when no policy blacklist was
                // loaded; an empty blacklist map lets all remaining packages through to the policy
                // check.
                if (blackList != null && !blackList.containsKey(mPkgInfo.packageName)) {
                    if (isInstallableAppInContainer(mPkgInfo.packageName)) {
                        appbnrPackageinfo.put(mPkgInfo.packageName, mPkgInfo);
                        KnoxLog.i(TAG, " appInfo.packageName : " + mPkgInfo.packageName);
                    }
                }
            }
        }
        return appbnrPackageinfo;
    }

    /**
     * packageNameIndex is a key into MetaManager's application info map and also the key for the
     * app's file rows in the database; the real package name is looked up from the map. The object
     * combines the installed label, version, signatures, launch activity and up to three files.
     * Returns null if the package is not installed.
     */
    public APKObject getAPKObject(String packageNameIndex) {
        String appPackageName = (String) mMetaManager.getAAPlicationInfo().get(packageNameIndex);
        String appName;
        String activityName = null;
        String signature;
        int versionCode;
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(appPackageName, PackageManager.GET_SIGNATURES);

            // Apps without a launcher activity return a null intent, leaving className null in the
            // built object.
            Intent intentActivity = pm.getLaunchIntentForPackage(appPackageName);
            appName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();

            if (intentActivity != null && intentActivity.getComponent() != null) {
                activityName = intentActivity.getComponent().getClassName();
            }

            versionCode = packageInfo.versionCode;
            // Signatures are read from the installed package because GET_SIGNATURES was requested
            // above; signaturesToString flattens the array into one string.
            signature = CommonUtil.signaturesToString(packageInfo.signatures);

            // File types with no usable row are absent from the map, so get returns null for them
            // and the builder receives null.
            HashMap<String, KnoxBnRObject> appDataObjectMap = getDataOBject(packageNameIndex);

            return new APKObject.DataBuilder()
                    .appName(appName)
                    .versionCode(versionCode)
                    .signature(signature)
                    .className(activityName)
                    .appDataFile(appDataObjectMap.get("DAT"))
                    .appIconFile(appDataObjectMap.get("ICON"))
                    .packageName(appPackageName)
                    .zippedSplitFile(appDataObjectMap.get("ZIPPED_SPLIT_APKS"))
                    .build();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the "backup_app_ops" rows for the index, skips paths that are missing or are
     * directories, computes a checksum of each file's contents, and keeps at most one object per
     * type, DAT, ICON or ZIPPED_SPLIT_APKS; a later row of the same type replaces an earlier one
     * and other types are dropped. A null cursor yields an empty map.
     */
    private HashMap<String, KnoxBnRObject> getDataOBject(String packageNameIndex) {
        KnoxBnRObject knoxBnRObject;
        Cursor cursor = DBHelper.getInstance(mContext).getAppDataForAPK(packageNameIndex, "backup_app_ops");
        HashMap<String, KnoxBnRObject> objectHashMap = new HashMap<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int count = cursor.getCount();
                KnoxLog.f(TAG, "APP Data : " + count);
                do {
                    String path = cursor.getString(cursor.getColumnIndex("local_path"));
                    File file = new File(path);
                    // continue inside a do-while jumps to the moveToNext condition, so skipped
                    // rows still advance the cursor.
                    if (!file.exists()) {
                        continue;
                    }

                    if (file.isDirectory()) {
                        continue;
                    }

                    String mime_type = cursor.getString(cursor.getColumnIndex("mime_app_type"));
                    String revision = cursor.getString(cursor.getColumnIndex("revision"));
                    // The checksum is computed from the file on disk now, not read from the
                    // database row.
                    String hash = ChecksumGenerator.checksumContentsGenerator(path);
                    String fileName = BNRUtils.getFileNameFromPath(path);
                    long size = cursor.getLong(cursor.getColumnIndex("size"));

                    knoxBnRObject = new KnoxBnRObject.DataBuilder()
                            .filePath(path)
                            .size(size)
                            .fileName(fileName)
                            .type(mime_type)
                            .revision(Integer.parseInt(revision))
                            .hash(hash)
                            .build();

                    if (mime_type.equalsIgnoreCase("DAT")) {
                        objectHashMap.put("DAT", knoxBnRObject);
                    } else if (mime_type.equalsIgnoreCase("ICON")) {
                        objectHashMap.put("ICON", knoxBnRObject);
                    } else if (mime_type.equalsIgnoreCase("ZIPPED_SPLIT_APKS")) {
                        objectHashMap.put("ZIPPED_SPLIT_APKS", knoxBnRObject);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return objectHashMap;
    }

    /**
     * Resets per-restore state, then runs only if no app layout restore is already marked in
     * progress; otherwise returns true without doing anything. The extracted preference file picks
     * the style, and the style picks the install path. It returns false only for an unreadable
     * style or a failed FOLDER layout restore; both paths reset the progress flag themselves, and
     * every other path resets it at the end.
     */
    public boolean startRestore(String layoutType, String path) {
        KnoxLog.f(TAG, "startRestore()");
        clearList();
        if (!mMetaManager.isAppLayoutRestoreInProgress()) {
            mMetaManager.setAppLayoutRestoreInProgress(true);

            // Extracts securefolderapps.az from securefolderapps.zip under path; 0 means the
            // preference file is now in place, and any other value leaves the style INVALID.
            int layoutFileRestoreResult = FileUtils.extractTargetFiles(path,
                    "", mContext, "securefolderapps.zip", "securefolderapps.az");

            KnoxLog.d(TAG, "After extract:" + layoutFileRestoreResult);

            String styleFlag = STYLE_FLAG_INVALID;

            if (layoutFileRestoreResult == 0) {
                String XML_NAME = "secure.folder.backup.apps";
                // MODE_MULTI_PROCESS makes the framework recheck the file on disk, so keys written
                // by the extraction are read even if this preferences name was loaded earlier.
                SharedPreferences result1 = mContext.getSharedPreferences(XML_NAME, Context.MODE_MULTI_PROCESS);

                KnoxLog.d(TAG, "Post sleep::Entries from restore xml:" + result1.getAll().entrySet().size());
                // Any key other than the style flag sets FOLDER only while no style has been read,
                // so the style flag decides whatever the iteration order, and an empty file leaves
                // it as INVALID.
                for (Map.Entry<String, ?> entry : result1.getAll().entrySet()) {

                    KnoxLog.d(TAG, "Entry from restore xml:" + entry.getKey());

                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (key.equals("pref_secure_folder_style_flag")) {
                        styleFlag = (String) value;
                    } else if (STYLE_FLAG_INVALID.equals(styleFlag)) {
                        styleFlag = "FOLDER";
                    }
                }

                // The preference file is deleted after reading so that keys from one restore
                // cannot decide the style of the next.
                File sharedprefs = new File(mContext.getApplicationInfo().dataDir + "/shared_prefs/" + XML_NAME + ".xml");
                sharedprefs.delete();
            }

            // A style value other than the three cases matches nothing, skips all installs, and
            // still reaches setFailedAppsList and returns true.
            switch (styleFlag) {
                case STYLE_FLAG_INVALID:
                    mMetaManager.setErrorStatus(327);
                    mMetaManager.setAppLayoutRestoreInProgress(false);
                    return false;
                case "FOLDER":
                    // Without a layout file the layout restore is skipped and set keeps whatever
                    // it held from before, which then governs verifyPackage for the installs
                    // below.
                    if (isAppLayoutPresent()) {
                        KnoxLog.f(TAG, "Icon Layout file ispresent");
                        if (!startAppLayoutRestore(layoutType)) {
                            mMetaManager.setAppLayoutRestoreInProgress(false);
                            return false;
                        }
                    }

                    // Owner packages are installed before downloaded ones, and the completion
                    // broadcast goes out only after both; installDownloadPackage also deletes
                    // top-level APKs in path and the internal cache temp files.
                    installExistingPackage();
                    installDownloadPackage(path);
                    sendAppRestoreCompleteIntent();
                    break;

                case "LAUNCHER":
                    // The home screen restore plays the same role as the FOLDER layout restore: it
                    // supplies the result code and the app list that replaces set. Unlike FOLDER,
                    // a failure here only records the error and installation still proceeds.
                    HomescreenBNR homeScreen = new HomescreenBNR(mContext);
                    Bundle uri = homeScreen.doRestoreHomescreenAppList(path, "");
                    if (uri != null) {
                        int layoutFileResult = uri.getInt("result");
                        APPBackup.set = (Set<String>) uri.getSerializable("app_list");
                        if (layoutFileResult == -1) {
                            mMetaManager.setErrorStatus(327);
                        } else if (APPBackup.set != null) {
                            saveRestoredAppsList();
                        }
                    }

                    installPackageFromHomescreenAppList();
                    installDownloadPackage(path);
                    break;
            }
            // Only failures already recorded in mInstallFailedPackages when this runs are copied
            // into MetaManager's failed list.
            setFailedAppsList();

            mMetaManager.setAppLayoutRestoreInProgress(false);
        }
        return true;
    }

    /**
     * For each JSON entry of set that passes isInstallableAppInContainer, either re-enables a
     * package disabled in the current user or installs for the current user a package present only
     * in user 0, checking the APK at its installed source path first. Any exception, such as a
     * JSON error, an unknown package or a null set, ends the whole loop, so later entries are not
     * processed.
     */
    private void installPackageFromHomescreenAppList() {
        String packageName;
        String appName;
        // userZero holds UserHandleWrapper.semGetMyUserId(), while the owner lookups below pass 0
        // explicitly.
        final int userZero = UserHandleWrapper.semGetMyUserId();
        try {
            Iterator<String> iterator = APPBackup.set.iterator();
            while (iterator.hasNext()) {
                String appInfo = iterator.next();
                JSONObject jsonObject = new JSONObject(appInfo);
                packageName = jsonObject.getString("packageName");
                appName = jsonObject.getString("appName");

                KnoxLog.d(TAG, "installPackageFromHomescreenAppList packageName : " + packageName);
                boolean isInstallable = isInstallableAppInContainer(packageName);
                if (isInstallable) {
                    int packageStatus = getPackageStatus(packageName, userZero);
                    // A status of -1 matches no case, so packages that are neither disabled nor
                    // owner-only are left alone.
                    switch (packageStatus) {
                        case DISABLED_IN_SF:
                            KnoxLog.d(TAG, "enablePackage : " + packageName);
                            // The disabled package is looked up in the current user, because that
                            // is where it is installed.
                            ApplicationInfo info = PmWrapper.getApplicationInfoAsUser(mContext, packageName,
                                    0, userZero);
                            String apkFileFromSecureFolder = info.sourceDir;
                            KnoxLog.d(TAG, "installPackageFromHomescreenAppList apkFile : " + apkFileFromSecureFolder);
                            boolean notTarget = checkIsTarget(apkFileFromSecureFolder);
                            boolean verified = verifyPackage(packageName);
                            // Enabling happens only when checkIsTarget returned false and the
                            // package appears in set.
                            if (!notTarget && verified) {
                                if (!appName.isEmpty()) {
                                    sendRestoringDataResponse(appName);
                                }
                                PackageManagerHelper.enablePackage(mContext, packageName);
                            }
                            break;
                        case EXISTED_IN_OWNER:
                            KnoxLog.d(TAG, "installExistingPackageAsUser : " + packageName);
                            // The owner's copy is inspected here, because the package is not yet
                            // installed for the current user.
                            ApplicationInfo infoOwner = PmWrapper.getApplicationInfoAsUser(mContext, packageName,
                                    0, 0);
                            String apkFileFromOwner = infoOwner.sourceDir;
                            KnoxLog.d(TAG, "installPackageFromHomescreenAppList apkFileFromOwner : " + apkFileFromOwner);
                            boolean notTargetFromOwner = checkIsTarget(apkFileFromOwner);
                            boolean verifiedFromOwner = verifyPackage(packageName);
                            if (!notTargetFromOwner && verifiedFromOwner) {
                                if (!appName.isEmpty()) {
                                    sendRestoringDataResponse(appName);
                                }
                                // The package already installed for user 0 is made available for
                                // the current user rather than installed from a file.
                                PackageManagerHelper.installExistingPackageAsUser(mContext, packageName, userZero);
                            }
                            break;
                    }
                } else {
                    KnoxLog.f(TAG, "[installPackageFromHomescreenAppList] can't install in container as per policy");
                }
            }
        } catch (Exception e) {
            KnoxLog.f(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * The disabled check comes first, so a package reported as not enabled is always
     * DISABLED_IN_SF. Otherwise the result is EXISTED_IN_OWNER only when the package exists for
     * user 0 and not for userZero. Example: enabled, installed for user 0, absent for userZero
     * gives 0; installed for both gives -1.
     */
    private int getPackageStatus(String packageName, final int userZero) {
        boolean isDisabledInSF = !PackageManagerHelper.isPackageEnabled(mContext, packageName);
        if (isDisabledInSF) {
            return DISABLED_IN_SF; // disabled
        }
        boolean existedInOwner = PackageManagerHelper.confirmAppExistenceAsUser(packageName, 0);
        if (existedInOwner && !PackageManagerHelper.confirmAppExistenceAsUser(packageName, userZero)) {
            return EXISTED_IN_OWNER; // existed in owner but not in SF
        } else {
            return -1; // ignore
        }
    }

    /**
     * Reports a failure only for packages that came from the restored app list; a failed package
     * with no entry in appListFromSecureFolder is not added. The app name, not the package name,
     * goes into MetaManager.
     */
    private void setFailedAppsList() {
        if (appListFromSecureFolder != null && !appListFromSecureFolder.isEmpty()) {
            for (Map.Entry<String, String> entry : appListFromSecureFolder.entrySet()) {
                String key = entry.getKey();
                if (mInstallFailedPackages.contains(key)) {
                    mMetaManager.setFailedAppsRestoreList(appListFromSecureFolder.get(key));
                    KnoxLog.f(TAG,
                            "[setFailedAppsList]package not installed. App name: - " + BNRUtils.getAPPNameAbbrevation(appListFromSecureFolder.get(key)));
                    KnoxLog.f(TAG, "[setFailedAppsList]package Name : " + key);
                } else {
                    KnoxLog.f(TAG, "setFailedAppsList package is Installed " + key);
                }
            }
        }
    }

    /**
     * Resets the per-restore map, the failure list, MetaManager's failed list and current app. The
     * static set is not reset here.
     */
    private void clearList() {
        appListFromSecureFolder.clear();
        mInstallFailedPackages.clear();
        mMetaManager.getFailedAppsRestoreList().clear();
        mMetaManager.setCurrentRestoringApp(null);
    }

    /**
     * For request type 105 the layout file is expected in the cloud cache directory. For any other
     * type, the first row of the downloaded layout query supplies a temp_path that must exist on
     * disk. A null cursor, no rows or a null path all give false.
     */
    private boolean isAppLayoutPresent() {
        boolean available = false;

        FrontController controller = FrontController.getInstance(mContext);

        if (controller.getRequestType() == 105) {
            File apppfile = new File(BNRUtils.CLOUD_CACHE_PATH + "securefolderapps.az");
            available = apppfile.exists();
        } else {
            Cursor projection = DBHelper.getInstance(mContext).getDownloadedAppLayoutFile();
            if (projection != null) {
                if (projection.moveToFirst()) {
                    String applayoutfile = projection.getString(projection.getColumnIndex("temp_path"));
                    if (applayoutfile != null) {
                        File apppfile = new File(applayoutfile);
                        available = apppfile.exists();

                        if (!available) {
                            KnoxLog.f(TAG, "applayoutfile is null or not exists");
                        }
                    } else {
                        KnoxLog.f(TAG, "applayoutfile temp path is null");
                    }
                }
                // The cursor is closed whether or not a row was found.
                projection.close();
            }
        }
        return available;
    }

    /**
     * Expects path to contain one subdirectory per package, named by package, holding base.apk and
     * optionally <package>.zip of split APKs. Example: path/com.a.b/base.apk and
     * path/com.a.b/com.a.b.zip. Each package that passes the policy and signature checks is
     * installed; cleanup runs afterwards in every case and the method always returns true.
     */
    private boolean installDownloadPackage(String path) {
        // one sub directory per package, holding base.apk and the zipped splits
        File installFileDir = new File(path);

        if (installFileDir.exists() && installFileDir.isDirectory()) {
            // Files directly in path are ignored here; only directories are treated as packages.
            File[] installFiles = installFileDir.listFiles(new FileFilter() {

                public boolean accept(File pathname) {
                    return pathname.isDirectory();
                }
            });
            if (installFiles != null) {
                for (File installFile : installFiles) {
                    // The filter keeps APK files whose path contains "base.apk", and only the
                    // first match is used.
                    File apkFile[] = installFile.listFiles(new FileFilter() {
                        public boolean accept(File pathname) {
                            return !TextUtils.isEmpty(pathname.getName())
                                    && getFileExtension(pathname.getName()).equalsIgnoreCase("APK")
                                    && pathname.getPath().contains("base.apk");
                        }

                    });

                    if ((apkFile != null) && (apkFile.length > 0)) {
                        KnoxLog.d(TAG, "detected base apk");

                        File baseApk = apkFile[0];

                        // The previous installer's listener is detached and the installer dropped
                        // before the next package is handled.
                        if (mInstaller != null) {
                            mInstaller.clearListener();
                            mInstaller = null;
                        }

                        if (baseApk != null) {
                            KnoxLog.d(TAG, "file: " + baseApk.getPath());

                            // The package name comes from the directory name, not from the APK's
                            // manifest, so a directory must be named exactly after its package.
                            final String pkgname = installFile.getName();
                            if (pkgname != null) {
                                boolean isInstallable = isInstallableAppInContainer(pkgname);
                                if (isInstallable) {
                                    final File apkFileTemp = baseApk;
                                    boolean notTarget = checkIsTarget(baseApk.getPath());
                                    boolean verified = verifyPackage(pkgname);
                                    if (!notTarget && verified) {
                                        // base apk found. installing
                                        String apkPath = baseApk.getPath();
                                        final String apkName = getAppNameFromPackage(getAppNameFromPackage(apkPath));

                                        if (!apkName.isEmpty()) {
                                            sendRestoringDataResponse(apkName);
                                        }

                                        // Splits are expected in a zip named after the directory,
                                        // inside that directory.
                                        final File zipFile = new File(installFile.getPath() + "/" + installFile.getName() + ".zip");
                                        File splits[] = null;
                                        if (zipFile.exists()) {
                                            // After unzipping, every APK in the directory that
                                            // does not contain "base.apk" in its path is passed as
                                            // a split.
                                            if (FileUtils.unzipSplitFiles(installFile.getPath() + "/" + installFile.getName() + ".zip",
                                                    pkgname)) {
                                                splits = installFile.listFiles(new FileFilter() {
                                                    public boolean accept(File pathname) {
                                                        return !TextUtils.isEmpty(pathname.getName())
                                                                && getFileExtension(pathname.getName()).equalsIgnoreCase("APK")
                                                                && !pathname.getPath().contains("base.apk");
                                                    }
                                                });

                                                if ((splits != null) && (splits.length > 0)) {
                                                    KnoxLog.d(TAG, "splits: ");
                                                    for (int s = 0; s < splits.length; s++) {
                                                        KnoxLog.d(TAG, "split +" + s + splits[s].getPath());
                                                    }
                                                }
                                            } else {
                                                KnoxLog.d(TAG, "error during unzipping: " + installFile.getPath() + "/" + installFile.getName() + ".zip");
                                                KnoxLog.d(TAG, "proceeding installation with base apk only. expect failed install");
                                                splits = null;
                                            }
                                        }
                                        // Install is attempted with null splits when no zip
                                        // exists, so a single-APK package needs no zip.
                                        installPackage(apkFileTemp, baseApk.getPath(), splits, pkgname);
                                    }
                                } else {
                                    KnoxLog.f(TAG, "[installDownloadPackage] package can't be installable in container");
                                }
                            }
                        }
                    }
                }
            }
        }
        // Deletes only APKs lying directly in path, not those inside the package subdirectories,
        // then removes .tar files and the directory at the internal cache path.
        cleanupKnoxRestore(path);
        deleteAppData(BNRUtils.CLOUD_CACHE_PATH_INTERNAL);
        return true;
    }

    /**
     * Cancels the pending completion alarm before announcing completion, so the alarm cannot fire
     * a second completion afterwards.
     */
    private void sendAppRestoreCompleteIntent() {
        cancelCompleteAlarm(mContext);
        BackupUtils.completeRestoreApps(mContext);
    }

    /**
     * Rebuilds the alarm's PendingIntent with the same action and request code 0; PendingIntent
     * matching compares action and components but not extras, so this identifies the alarm. Both
     * the alarm and the PendingIntent are cancelled.
     */
    private void cancelCompleteAlarm(Context context) {
        KnoxLog.d(TAG, "cancelCompleteAlarm");
        Intent completeAlarm = new Intent("com.samsung.knox.securefolder.COMPLETE_ALARM");
        completeAlarm.putExtra("SOURCE", "com.samsung.knox.securefolder");

        PendingIntent sender = PendingIntent.getBroadcast(context, 0, completeAlarm, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        sender.cancel();
    }

    /**
     * apkPackage is the base APK path handed to the installer, and apkFile is the same file
     * deleted by the callbacks. On success or failure the base APK is deleted; on failure pkgname
     * is recorded for setFailedAppsList. pendingUserAction does nothing, so the file stays in that
     * case. Security and argument errors from creating or starting the installer are printed, and
     * nothing is recorded as failed.
     */
    private void installPackage(File apkFile, String apkPackage, File splits[], final String pkgname) {
        try {
            KnoxLog.f(TAG, "[Install Started] ? " + apkFile.getPath());
            String apkName = getAppNameFromPackage(apkFile.getPath());

            if (!apkName.isEmpty()) {
                sendRestoringDataResponse(apkName);
            }

            mInstaller = new ApkInstaller(mContext, apkPackage, splits, new ApkInstaller.InstallerCallbackListener() {
                @Override
                public void success() {
                    KnoxLog.f(TAG, "installed apk successfully");
                    boolean result = apkFile.delete();
                    KnoxLog.f(TAG, " Apk file deleted ? " + result);
                }

                @Override
                public void failure(int errorCode) {
                    mInstallFailedPackages.add(pkgname);
                    KnoxLog.f(TAG, "error - INSTALL APK FAILED! package: " + pkgname + " errorCode: " + errorCode);
                    boolean result = apkFile.delete();
                    KnoxLog.f(TAG, " Apk file deleted ? " + result);
                }

                @Override
                public void pendingUserAction() {
                }
            });
            mInstaller.execute();
            KnoxLog.d(TAG, "install apk:" + apkPackage);

        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a package already installed on the device available for the current user id, without
     * an APK file; name lookup, security and argument errors are logged and printed, not rethrown.
     */
    private void installPackageformUserZero(String packageName) {
        try {
            KnoxLog.i(TAG, "[Install Started] ? " + packageName);
            PackageManager packageManager = mContext.getPackageManager();// PackageManager instance
            PmWrapper.installExistingPackageAsUser(packageManager, packageName,
                    UserHandleWrapper.semGetMyUserId());
            KnoxLog.i(TAG, "[Install finished] ? " + packageName);
        } catch (PackageManager.NameNotFoundException | SecurityException | IllegalArgumentException e) {
            KnoxLog.f(TAG, "[Install User 0 package] ? Error" + packageName);
            e.printStackTrace();
        }
    }

    /**
     * Walks MetaManager's apk path list, filled by checkConditionsForAppRestore with owner source
     * paths of packages whose backed-up version is not newer. Each path's manifest package name is
     * checked against policy, checkIsTarget and the restored set before installing it for the
     * current user.
     */
    private void installExistingPackage() {
        KnoxLog.f(TAG, " [APK to Install] From User 0 ? " + mMetaManager.getApkPathList().size());
        for (String userZeroPath : mMetaManager.getApkPathList()) {
            KnoxLog.i(TAG, "[installExistingPackage ] file: " + userZeroPath);
            // A path that no longer exists gives a null package name, which
            // isInstallableAppInContainer rejects.
            String packageName = getPackageInfo(userZeroPath);
            boolean isAllowed = isInstallableAppInContainer(packageName);
            if (isAllowed) {
                boolean notTarget = checkIsTarget(userZeroPath);
                boolean verified = verifyPackage(packageName);
                if (!notTarget && verified) {
                    String apkName = getAppNameFromPackage(userZeroPath);
                    if (!apkName.isEmpty()) {
                        sendRestoringDataResponse(apkName);
                    }
                    installPackageformUserZero(packageName);
                } else {
                    KnoxLog.f(TAG, "[installExistingPackage] can't install in container as per policy");
                }
            }
        }
    }

    /**
     * Reads the label from an uninstalled APK: pointing sourceDir and publicSourceDir at the
     * archive lets loadLabel load the APK's own resources. Returns "" when the archive cannot be
     * parsed or a NullPointerException occurs; callers skip the progress response for an empty
     * name.
     */
    private String getAppNameFromPackage(String packagePath) {
        String appName = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(packagePath, 0);
            if (packageInfo == null) {
                KnoxLog.f(TAG, "package info is null");
                return "";
            }
            packageInfo.applicationInfo.sourceDir = packagePath;
            packageInfo.applicationInfo.publicSourceDir = packagePath;

            appName = (String) packageInfo.applicationInfo.loadLabel(packageManager);
        } catch (NullPointerException e) {
            KnoxLog.e(TAG, "Exception: " + e.getMessage());
        }
        return appName;
    }

    /**
     * Returns the manifest package name of the APK at fullPath, or null when the path is null or
     * the file does not exist.
     */
    private String getPackageInfo(String fullPath) {
        if (fullPath == null) {
            return null;
        }
        File file;
        file = new File(fullPath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(uri.getPath(), 0);
            return packageInfo.packageName;
        } else {
            KnoxLog.i(TAG, "userZeroPath doesnt exists");
        }
        return null;
    }

    /**
     * Strips the last extension from the file name, so "com.a.b.apk" gives "com.a.b"; callers rely
     * on backup APKs being named after their package.
     */
    private String getPackageName(String fullPath) {
        String fileName = BNRUtils.getFileNameFromPath(fullPath);
        if (fileName == null) {
            return null;
        }
        int lastDot = fileName.lastIndexOf('.');
        return fileName.substring(0, lastDot);
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot or the only dot is the first
     * character. Examples: "base.apk" gives "apk", ".apk" gives "", "README" gives "".
     */
    public String getFileExtension(String filename) {
        String extension = "";

        int i = filename.lastIndexOf('.');
        if (i > 0) {
            extension = filename.substring(i + 1);
        }
        return extension;
    }

    /**
     * Deletes APK files directly in path; subdirectories and their contents are left alone. A
     * missing directory is a no-op.
     */
    private void cleanupKnoxRestore(String path) {

        File backupDir = new File(path);

        if (backupDir.exists() && backupDir.isDirectory()) {
            File[] baseApks = backupDir.listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    return !TextUtils.isEmpty(pathname.getName())
                            && getFileExtension(pathname.getName()).equalsIgnoreCase("APK");
                }
            });

            if (baseApks != null) {
                for (File file : baseApks) {
                    boolean deleted = file.delete();
                    if (deleted) {
                        KnoxLog.i(TAG, "file " + file.getName() + " deletion success");
                    } else {
                        KnoxLog.i(TAG, "file " + file.getName() + " deletion failed");
                    }
                }
            }
        }
    }

    /**
     * Deletes only .tar files in the directory, then tries to delete the directory itself;
     * File.delete removes only empty directories, so any other file left inside keeps the
     * directory in place.
     */
    private void deleteAppData(final String path) {
        final File tmpFileDir = new File(path);

        if (tmpFileDir.exists()) {
            KnoxLog.d(TAG, "Temp exisits");
            final File[] tmpFile = tmpFileDir.listFiles();
            if (tmpFile != null) {
                if (tmpFile.length > 0) {
                    for (File file : tmpFile) {
                        if (getFileExtension(file.getName()).equalsIgnoreCase("tar")) {
                            if (file.delete()) {
                                KnoxLog.d(TAG, "File Deleted- " + file.getName());
                            } else {
                                KnoxLog.d(TAG, "File Deletion failed- " + file.getName());
                            }
                        }
                    }
                }
            }
            boolean delete = tmpFileDir.delete();
            KnoxLog.d(TAG, "Temp exisits::Delete:" + delete);
        } else {
            KnoxLog.d(TAG, "No Temp exisits");
        }
    }

    /**
     * Checks in order: null, empty or "null" names are rejected; a missing DisallowPackage policy
     * or a listed package is rejected; packages in Constants.mdmPackages are rejected. A package
     * in the approved list or the AllowPackage policy is accepted without further checks.
     * Otherwise its metadata and flags are inspected. Example: a package in AllowPackage returns
     * true even if it carries FLAG_SYSTEM.
     */
    private boolean isInstallableAppInContainer(String packageName) {
        KnoxLog.f(TAG, "[isInstallableAppInContainer] package Name: " + packageName);
        if (packageName == null || "".equalsIgnoreCase(packageName) || "null".equalsIgnoreCase(packageName)) {
            return false;
        }
        boolean isBackup = false;
        FrontController controller = FrontController.getInstance(mContext);
        // An action of -1 is treated as backup, which changes which user's ApplicationInfo is
        // inspected below.
        if (controller.getAction() == -1) {
            isBackup = true;
            KnoxLog.f(TAG, "isBackup  " + isBackup);
        }
        List<String> disAllowedPkgs = null;
        try {
            disAllowedPkgs = PpmWrapper.getSecureFolderPolicy(SFApplication
                            .getAppContext(),
                    "DisallowPackage",
                    UserHandleWrapper.semGetMyUserId());
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // A null policy, including one left null by a caught SecurityException, rejects every
        // package.
        if (disAllowedPkgs == null) {
            KnoxLog.f(TAG, "disAllowedPkgs is null");
            return false;
        }
        for (String pkgName : disAllowedPkgs) {
            if (pkgName.equalsIgnoreCase(packageName)) {
                KnoxLog.f(TAG, "package is in disallowed list: " + packageName);
                return false;
            }
        }

        String packageNamesTemp[] = null;
        try {
            packageNamesTemp = Constants.mdmPackages;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (packageNamesTemp != null) {
            for (String pkgName : packageNamesTemp) {
                if (pkgName != null && pkgName.equalsIgnoreCase(packageName)) {
                    KnoxLog.f(TAG, "package is in mdmPackages list: " + packageName);
                    return false;
                }
            }
        }

        // Allow Approved apps
        String searchStringArray[] = null;
        try {
            searchStringArray = Constants.approvedPackages;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        boolean isAllowed = false;
        if (searchStringArray != null) {
            // The loop keeps scanning after a match; the flag only ever changes from false to
            // true.
            for (String pkgName : searchStringArray) {
                if (pkgName != null && pkgName.equalsIgnoreCase(packageName)) {
                    KnoxLog.f(TAG, "package is in approved list: " + packageName);
                    isAllowed = true;
                }
            }
        }

        if (!isAllowed) {
            List<String> allowPkgs = null;
            try {
                allowPkgs = PpmWrapper.getSecureFolderPolicy(SFApplication
                                .getAppContext(),
                        "AllowPackage",
                        UserHandleWrapper.semGetMyUserId());
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // A null AllowPackage policy is not a rejection here; it just leaves the metadata
            // checks to decide.
            if (allowPkgs != null) {
                for (String pkgName : allowPkgs) {
                    if (pkgName != null && pkgName.equalsIgnoreCase(packageName)) {
                        KnoxLog.f(TAG, "package is in allowed list: " + packageName);
                        isAllowed = true;
                    }
                }
            }
        }

        if (!isAllowed) {
            ApplicationInfo appInfo = null;
            KnoxLog.f(TAG, "getApplicationInfoAsUser: pkg name " + packageName);

            // During backup the package is inspected in the current user; during restore it is
            // inspected in user 0, where the app to be restored is expected to exist.
            int userId = 0;
            if (isBackup) {
                userId = UserHandleWrapper.semGetMyUserId();
            }
            try {
                appInfo = PmWrapper.getApplicationInfoAsUser(mContext, packageName,
                        PackageManager.GET_META_DATA, userId);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the package cannot be found, none of the metadata or flag checks run and the
            // package is accepted.
            if (appInfo != null) {
                Bundle appMataData = appInfo.metaData;
                boolean isOnlyForOwner = false;
                if (appMataData != null) {
                    isOnlyForOwner = appMataData.getBoolean(METADATA_MULTIUSER_INSTALL_ONLY_OWNER, false);
                }
                if (appMataData != null && isOnlyForOwner) {
                    KnoxLog.d(TAG, "isOnlyForOwner() true - " + packageName);
                    return false;
                }
                boolean isDisabledForSubUser = false;
                if (appMataData != null) {
                    isDisabledForSubUser = appMataData.getBoolean(METADATA_MULTIUSER_DISABLE_SUB_USER, false);
                }
                KnoxLog.d(TAG, "packageName : " + packageName + ", isDisabledForSubUser : " + isDisabledForSubUser);
                if (appMataData != null && isDisabledForSubUser) {
                    KnoxLog.d(TAG, "isDisabledForSubUser() true - " + packageName);
                    return false;
                }
                String isVrApp = null;
                if (appMataData != null) {
                    isVrApp = appMataData.getString(METADATA_VR_APPLICATION_MODE, null);
                }
                // Both VR modes are rejected; any other mode string, or none, passes.
                if (isVrApp != null && (METADATA_VR_MODE_VR_ONLY.equals(isVrApp) || METADATA_VR_MODE_DUAL.equals(isVrApp))) {
                    KnoxLog.d(TAG, "isVrApp true - " + packageName);
                    return false;
                }

                // Each flag is masked and compared with itself, which is equivalent to testing the
                // bit for nonzero.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM ||
                        (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) ==
                                ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) {
                    KnoxLog.d(TAG, "FLAG_SYSTEM");
                    return false;
                }
            } else {
                KnoxLog.f(TAG, "appInfo null");
            }
        }
        // Reached when the package was explicitly allowed or passed every metadata and flag check.
        return true;
    }

    /**
     * Snapshots user 0's installed non-system packages, except the fixed blacklist, into two
     * MetaManager maps: package to versionCode and package to source APK path.
     * checkConditionsForAppRestore reads both maps to decide which backed-up APKs to drop. When
     * the query returns null or empty, the previous maps are left as they were.
     */
    private void getPackagesInstalledInLocalDeviceForSS() {
        List<PackageInfo> packages = PmWrapper.getInstalledPackagesAsUser(
                mContext.getPackageManager(),
                0,
                0);
        if (packages != null && !packages.isEmpty()) {
            // The old lists are cleared only once new data is known to exist, then replaced
            // wholesale by the setters below.
            MetaManager.getInstance(mContext).getUserZeroPackagesList().clear();
            MetaManager.getInstance(mContext).getApkSourcePath().clear();
            HashMap<String, Integer> packageVersionInfo = new HashMap<String, Integer>();
            HashMap<String, String> packageSourcePath = new HashMap<String, String>();
            ApplicationInfo applicationInfo;
            for (PackageInfo packageInfo : packages) {
                applicationInfo = packageInfo.applicationInfo;

                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    continue;
                }

                if (BNRUtils.BNR_BLACKLIST_APPS.contains(applicationInfo.packageName)) {
                    continue;
                }
                packageVersionInfo.put(applicationInfo.packageName, packageInfo.versionCode);
                packageSourcePath.put(applicationInfo.packageName, applicationInfo.sourceDir);
            }
            MetaManager.getInstance(mContext).setUserZeroPackagesList(packageVersionInfo);
            MetaManager.getInstance(mContext).setApkSourcePath(packageSourcePath);
        }
    }

    // APK files lying directly in the cache directory
    private File[] oldBackupApps() {
        // listFiles returns null when the cache directory is missing or unreadable; the caller
        // checks for that before using the array.
        File backupDir = new File(BNRUtils.CLOUD_CACHE_PATH);
        File[] baseApks = backupDir.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return !TextUtils.isEmpty(pathname.getName())
                        && getFileExtension(pathname.getName()).equalsIgnoreCase("APK");
            }
        });
        return baseApks;
    }

    /**
     * Turns each top-level "<package>.apk" into "<package>/base.apk", the layout
     * installDownloadPackage expects. Example: cache/com.a.b.apk is copied to
     * cache/com.a.b/base.apk. The original top-level file is left in place.
     */
    private void fixDirectoryStructure(File[] baseApks) {
        for (File baseApk : baseApks) {
            String dirName = baseApk.getName().substring(0, baseApk.getName().lastIndexOf("."));
            File packageNameDir = new File(baseApk.getParent() + "/" + dirName);
            // mkdir also returns false when the directory already exists; the copy is still
            // attempted and fails only if the directory really is missing.
            boolean backupDirExists = packageNameDir.mkdir();
            if (!backupDirExists) {
                KnoxLog.f(TAG, "error creating dir: " + packageNameDir.getPath());
            }
            File targetFile = new File(baseApk.getParent() + "/" + dirName + "/" + "base.apk");
            KnoxLog.d(TAG, "scr file: " + baseApk.getPath());
            KnoxLog.d(TAG, "dst file: " + targetFile.getPath());
            try {
                // REPLACE_EXISTING lets a repeated run overwrite a base.apk copied earlier.
                Files.copy(baseApk.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING).toFile();
            } catch (IOException e) {
                KnoxLog.f(TAG, "src file exception " + baseApk.getPath());
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run before startRestore. It moves old-style top-level APKs into per-package
     * directories, snapshots user 0's packages, then compares each top-level APK's versionCode
     * with the container list first and the user 0 list second. When the backed-up version is not
     * newer, the top-level file is deleted; in the user 0 case the owner's source path is also
     * queued for installExistingPackage. Only the top-level copy is deleted; the base.apk copied
     * into the package directory stays.
     */
    public void checkConditionsForAppRestore() {
        File[] oldBackupApps = oldBackupApps();
        if (oldBackupApps != null && oldBackupApps.length > 0) {
            fixDirectoryStructure(oldBackupApps);
        }
        getPackagesInstalledInLocalDeviceForSS();

        File backupDir = new File(BNRUtils.CLOUD_CACHE_PATH);
        String fullPath, apkName = "";
        if (backupDir.exists() && backupDir.isDirectory()) {
            File[] baseApks = backupDir.listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    return !TextUtils.isEmpty(pathname.getName())
                            && getFileExtension(pathname.getName()).equalsIgnoreCase("APK");
                }
            });

            if (baseApks != null) {
                for (File file : baseApks) {
                    fullPath = Uri.fromFile(file).getPath();
                    KnoxLog.d(TAG, " fullPath " + fullPath);
                    apkName = getAppNameFromPackage(fullPath);
                    KnoxLog.d(TAG, " apkName " + apkName);

                    // The lookup key is taken from the file name, not the manifest, so it must
                    // match the package name used in MetaManager's maps.
                    String packageName = getPackageName(fullPath);

                    PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(fullPath, 0);

                    if (packageInfo == null) {
                        KnoxLog.f(TAG, "package info is null");
                    }

                    String sourcePath = (String) MetaManager.getInstance(SFApplication.getAppContext())
                            .getApkSourcePath()
                            .get(packageName);
                    KnoxLog.d(TAG, " sourcePath " + sourcePath);
                    KnoxLog.d(TAG, " Meta Manager list sourcePath " + MetaManager
                            .getInstance(SFApplication.getAppContext())
                            .getApkSourcePath()
                            .get(packageName));
                    // A package in the container list is judged only against that list, even if
                    // user 0 also has it.
                    if (MetaManager.getInstance(SFApplication.getAppContext())
                            .getContainerApkPathList().containsKey(packageName)) {
                        if (packageInfo != null) {
                            int versionCode = packageInfo.versionCode;
                            KnoxLog.d(TAG, "VersionCode : " + packageInfo.versionCode
                                    + ", VersionName : " + packageInfo.versionName);
                            int bnrVersionCode = (Integer) MetaManager.getInstance(SFApplication.getAppContext())
                                    .getContainerApkPathList().get(packageName);
                            // Example: a backed-up versionCode 10 against 12 already recorded
                            // deletes the file; a backed-up 15 against 12 keeps it for download
                            // installation.
                            if (versionCode <= bnrVersionCode) {
                                boolean deleted = file.delete();
                                if (deleted) {
                                    KnoxLog.i(TAG, "file " + file.getName() + " deletion success");
                                } else {
                                    KnoxLog.i(TAG, "file " + file.getName() + " deletion failed");
                                }
                            }
                        }
                    } else if (MetaManager.getInstance(SFApplication.getAppContext())
                            .getUserZeroPackagesList().containsKey(packageName)) {
                        if (packageInfo != null) {
                            int versionCode = packageInfo.versionCode;
                            KnoxLog.d(TAG, "VersionCode : " + packageInfo.versionCode
                                    + ", VersionName : " + packageInfo.versionName);
                            int bnrVersionCode = (Integer) MetaManager.getInstance(SFApplication.getAppContext())
                                    .getUserZeroPackagesList().get(packageName);
                            // Example: a backed-up version 10 against user 0's 10 queues user 0's
                            // own APK path, so installExistingPackage reuses the installed copy
                            // instead of the backed-up file.
                            if (versionCode <= bnrVersionCode) {
                                if (sourcePath != null && !sourcePath.isEmpty()) {
                                    //set restore variables to actual restore
                                    MetaManager.getInstance(SFApplication.getAppContext()).setApkPathList(sourcePath);
                                }

                                boolean deleted = file.delete();
                                if (deleted) {
                                    KnoxLog.i(TAG, "file " + file.getName() + " deletion success");
                                } else {
                                    KnoxLog.i(TAG, "file " + file.getName() + " deletion failed");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Variant of appBackup that needs no policy map or blackList: apps are filtered only by flags,
     * the fixed blacklists and isInstallableAppInContainer.
     */
    public Map<String, ApplicationInfo> getAppInfoForSS() {
        return getAppBnrPackageInfoForSS();
    }

    /**
     * Same filtering as getAppBnrPackageInfo except that the policy blackList is not consulted, so
     * results do not depend on appBackup having run first.
     */
    private Map<String, ApplicationInfo> getAppBnrPackageInfoForSS() throws KnoxBNRException {
        Map<String, ApplicationInfo> appbnrPackageinfo;
        appbnrPackageinfo = new HashMap<String, ApplicationInfo>();
        List<ApplicationInfo> packageInfos;
        packageInfos = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo mPkgInfo : packageInfos) {
            if (mPkgInfo != null) {
                if ((mPkgInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                        (mPkgInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    continue;
                }

                if (BNRUtils.BNR_BLACKLIST_APPS.contains(mPkgInfo.packageName)) {
                    continue;
                }

                boolean isInBlackListFromOtherCompanys = false;
                for (String packagePrefix : BNRUtils.BNR_BLACKLIST_APPS_OTHERCOMPANYS) {
                    if (mPkgInfo.packageName.startsWith(packagePrefix)) {
                        isInBlackListFromOtherCompanys = true;
                        break;
                    }
                }
                if (isInBlackListFromOtherCompanys) {
                    continue;
                }

                if (isInstallableAppInContainer(mPkgInfo.packageName)) {
                    appbnrPackageinfo.put(mPkgInfo.packageName, mPkgInfo);
                    KnoxLog.i(TAG, " appInfo.packageName : " + mPkgInfo.packageName);
                    KnoxLog.f(TAG, "[App Name] - " + mPkgInfo.packageName);
                }
            }
        }
        return appbnrPackageinfo;
    }
}
