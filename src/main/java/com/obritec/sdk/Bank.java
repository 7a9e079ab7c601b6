/*
 * Maps bank and card codes to a display name and a logo image stored in the app's assets. Each
 * constant carries a code, a name and a logo file basename. A static map keyed by code is filled
 * once from values() when the enum class is initialised. getBank turns a code into a constant,
 * falling back to the UNKB entry for codes it does not know. getLogo loads that constant's image
 * from the assets again on every call.
 */
package com.obritec.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@Keep
public enum Bank {
    /**
     * Fallback entry: getBank returns this constant for any code missing from the map.
     */
    BANK_00("UNKB", "ViettelPay", "ic_viettel_pay"),
    BANK_01("MB", "Quân Đội", "icon_new_mb"),
    BANK_02("VCB", "Ngoại thương - Vietcombank", "icon_new_vietcombank"),
    BANK_03("ANZ", "Australia and New Zealand", "icon_new_anzbank"),
    BANK_04("ACB", "Á Châu", "icon_new_acb"),
    BANK_05("TPB", "Tiên Phong - TPBank", "icon_new_tienphong"),
    BANK_06("HDB", "Phát triển TP.HCM - HDBank", "icon_new_hdbank"),
    BANK_07("GPB", "Dầu khí toàn cầu - GPBank", "icon_new_gpbank"),
    BANK_08("TCB", "Kỹ thương - Techcombank", "icon_new_techcombank"),
    BANK_09("HLB", "Hong Leong", "icon_new_hongleong"),
    BANK_10("OJB", "Đại Dương - Oceanbank", "icon_new_ocean"),
    BANK_11("BVB", "Bảo Việt - BaoViet Bank", "icon_new_baoviet"),
    BANK_12("VPB", "Việt Nam Thịnh Vượng", "icon_new_vpb"),
    BANK_13("VID", "Public Bank", "icon_new_public"),
    BANK_14("VIETINBANK", "Công thương VN", "icon_new_vietinbank"),
    BANK_15("EIB", "Xuất nhập khẩu - Eximbank", "icon_new_eximbank"),
    BANK_16("SEAB", "Đông Nam Á - SeABank", "icon_new_seab"),
    BANK_17("SCB", "Sài Gòn", "ic_scb"),
    BANK_18("OCB", "Phương Đông", "logo_ocb"),
    BANK_19("ABBANK", "An Bình", "icon_new_abbank"),
    BANK_20("MSB", "Hàng Hải - Maritime Bank", "icon_new_maritimebank"),
    BANK_21("VAB", "Việt Á - VietABank", "icon_new_vab"),
    BANK_22("NCB", "Quốc Dân", "logo_ncb"),
    BANK_23("BIDV", "Đầu tư và phát triển VN", "icon_new_bidvbank"),
    BANK_24("SHB", "Sài Gòn Hà nội", "icon_new_shb"),
    BANK_25("DAB", "Đông Á - Dong A Bank", "logo_donga"),
    BANK_26("VIB", "Quốc tế", "icon_new_vib"),
    BANK_27("SHBVN", "Shinhan Việt Nam", "icon_new_shbvn"),
    BANK_28("VIETBANK", "Việt Nam Thương Tín", "logo_vietbank"),
    BANK_29("VCCB", "Bản Việt - Viet Capital", "icon_new_vccb"),
    BANK_30("KLB", "Kiên Long", "icon_new_kienlong"),
    BANK_31("PGB", "Xăng Dầu Petrolimex - PGBank", "icon_new_pgb"),
    BANK_32("SGB", "Sài Gòn công thương - Saigonbank", "logo_sgb"),
    BANK_33("STB", "Sài Gòn Thương Tín - Sacombank", "icon_new_sacombank"),
    BANK_34("PVC", "Đại chúng - Pvcombank", "logo_pvc"),
    BANK_35("VRB", "Liên doanh Việt Nga", "log_vrb"),
    BANK_36("NASB", "Bắc Á", "logo_nasb"),
    BANK_37("CTB", "Citibank", "ic_citibank"),
    /**
     * GPBANK is a separate key from GPB above and GPBank below because lookups compare codes
     * exactly, including case. All three share the same logo file.
     */
    BANK_38("GPBANK", "Dầu khí toàn cầu", "icon_new_gpbank"),
    BANK_39("HSBC", "Hồng Kông và Thượng Hải", "icon_new_hsbc"),
    BANK_40("KIENLONG", "Kiên Long", "icon_new_kienlong"),
    BANK_41("LPB", "Bưu điện Liên Việt - LienVietPostBank", "icon_new_lpb"),
    BANK_42("NAMA", "Nam Á - Nam A Bank", "icon_new_nama"),
    BANK_43("OCEAN", "Đại Dương - Oceanbank", "icon_new_ocean"),
    BANK_44("PGBANK", "Xăng Dầu Petrolimex", "icon_new_pgb"),
    BANK_45("SACOM", "Sài Gòn Thương Tín", "icon_new_sacombank"),
    BANK_46("SEABANK", "Đông Nam Á - SeABank", "icon_new_seab"),
    BANK_47("SHINHAN", "Shinhan Việt Nam", "icon_new_shbvn"),
    BANK_48("BAOVIET", "Bảo Việt - BaoViet Bank", "icon_new_baoviet"),
    BANK_49("EAB", "Đông Á - Dong A Bank", "icon_new_donga"),
    BANK_50("SCBVN", "Standard Chartered VN", "icon_standard"),
    BANK_51("VBA", "Nông nghiệp và phát triển nông thôn - Agribank", "icon_new_vba"),
    BANK_52("VIETA", "Việt Á - VietABank", "icon_new_vab"),
    BANK_53("NVB", "Quốc dân", "icon_new_navibank"),
    BANK_54("DaiABank", "TMCP Đại Á", "icon_new_daia"),
    BANK_55("CTG", "Công Thương Việt Nam", "icon_new_vietinbank"),
    BANK_56("ABB", "TMCP An Bình", "icon_new_abbank"),
    BANK_57("BAB", "TMCP Bắc Á", "icon_new_bacabank"),
    BANK_58("MHB", "Phát triển nhà đồng bằng sông Cửu Long", "icon_new_mhb"),
    BANK_59("STBank", "TMCP Phương Nam", "icon_new_sacombank"),
    BANK_60("Oceanbank", "Đại Dương - Oceanbank", "icon_new_ocean"),
    BANK_61("TrustBank", "TMCP Đại Tín", "icon_trust_bank"),
    BANK_62("NAB", "Nam Á", "icon_new_nama"),
    BANK_63("GPBank", "Dầu khí toàn cầu", "icon_new_gpbank"),
    BANK_64("VietinBank", "Công thương VN", "icon_new_vietinbank"),
    BANK_65("MDB", "TMCP Phát triển Mê Kông", "icon_mdb"),
    BANK_66("NAVIBANK", "Quốc dân", "icon_new_navibank"),
    BANK_67("VietBank", "Việt Nam Thương Tín", "logo_vietbank"),
    BANK_68("VTB", "Vietinbank", "icon_new_vietinbank"),
    BANK_69("VBB", "Việt Nam Thịnh Vượng", "icon_new_vbbank"),
    BANK_70("VBS", "ViettelPay Simple", "icon_new_bankplus_s"),
    BANK_71("BMC", "ViettelPay MasterCard", "icon_new_bankplus_bmc"),
    BANK_72("DAIA", "Đại Á", "icon_new_daia"),
    BANK_73("EMB", "ViettelPay EMB", "icon_new_logo_bp"),
    BANK_74("VTT", "ViettelPay Viettel", "ic_viettel_pay"),
    BANK_75("CBS", "Thẻ Quốc Tế", "ic_bank_quocte_new"),
    BANK_76("VB", "Thương Tín", "logo_vietbank"),
    BANK_77("VBARD", "Nông Nghiệp", "logo_vba"),
    BANK_78("SSC", "Thẻ học đường MB", "logo_ssc"),
    BANK_79("SINHAN", "Shinhan Việt Nam", "icon_new_shbvn"),
    BANK_80("WESTERN", "Phương Tây", "ic_western_bank"),
    /**
     * Codes may contain spaces and are matched as whole strings, so MASTERCARD CREDIT and
     * MASTERCARD DEBIT are separate keys that load the same master logo.
     */
    BANK_81("MASTERCARD CREDIT", "MASTERCARD CREDIT", "master"),
    BANK_82("VISA CREDIT", "VISA CREDIT", "visa"),
    BANK_83("JCB CREDIT", "JCB CREDIT", "jcb"),
    BANK_84("AMEX CREDIT", "AMEX CREDIT", "amex"),
    BANK_85("MASTERCARD DEBIT", "MASTERCARD DEBIT", "master"),
    BANK_86("VISA", "VISA", "logo_visa"),
    BANK_87("JCB", "JCB", "logo_jcb"),
    BANK_88("MASTER", "MASTER", "logo_mastercard"),
    BANK_89("AMEX", "AMEX", "logo_amex"),
    BANK_90("SCB_VCB", "Sài Gòn Công thương", "logo_sgb"),
    BANK_91("AIRTIME", "Tài khoản điện thoại", "logo_vtpay");

    private final String bankCode;
    private final String bankName;
    /**
     * Asset file name without folder or extension; getLogo puts logo_bank/ before it and .png
     * after it.
     */
    private final String bankLogo;

    /**
     * Java runs the enum constructors before this initializer and the static block below, so
     * values() already holds every constant when the map is filled. A later constant with the same
     * code as an earlier one would replace it here.
     */
    private static final Map<String, Bank> bankMap = new HashMap<>();
    static {
        // populate map
        for (Bank bank : Bank.values()) {
            bankMap.put(bank.bankCode, bank);
        }
    }

    /**
     * Each equals the code of one constant above, e.g. MB is BANK_01 and VTT is BANK_74, so
     * getBank(Bank.MB) resolves without the fallback.
     */
    public static final String MB = "MB";
    public static final String VTT = "VTT";
    public static final String LPB = "LPB";
    public static final String VCB = "VCB";
    public static final String BIDV = "BIDV";
    public static final String AIRTIME = "AIRTIME";

    Bank(String bankCode, String bankName, String bankLogo) {
        this.bankCode = bankCode;
        this.bankName = bankName;
        this.bankLogo = bankLogo;
    }

    /**
     * A missed lookup swaps in UNKB, and so does a null code, since no key is null. For example,
     * VCB gives BANK_02 and XYZ gives BANK_00.
     */
    public static Bank getBank(String code) {
        if (bankMap.get(code) == null) {
            code = "UNKB";
        }
        return bankMap.get(code);
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * Opens and decodes the image anew on each call, with no caching. Returns null when the asset
     * cannot be opened, so callers must check the result.
     */
    public Drawable getLogo(Context context) {
        // BANK_01 resolves to logo_bank/icon_new_mb.png, which must exist under that exact name in
        // the assets.
        String loc = "logo_bank/" + bankLogo + ".png";
        try (InputStream in = context.getAssets().open(loc)) {
            // The asset stream is passed to createFromStream and closed once the drawable is built.
            return Drawable.createFromStream(in, null);
        } catch (IOException e) {
            // The failure is only printed; execution falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }


}
