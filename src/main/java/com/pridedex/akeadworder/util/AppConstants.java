/*
 * Holds the app's fixed values: the service base addresses and version folder, the device type,
 * the service method paths, and the string or int codes for products, menu buttons, languages,
 * ticket and table states and update modes. Nested classes group these codes by topic. Only three
 * places hold logic. getIsTablet picks a stored override or a resource value, LanguageCode maps a
 * code to a display name, and ErrorType gives each failure kind a message and wraps both in an
 * Error model.
 */
package com.pridedex.akeadworder.util;

import com.pridedex.akeadworder.MyApplication;
import com.pridedex.akeadworder.R;

public final class AppConstants {

    /**
     * urlBaseTest and urlBase differ only in host and share the version segment also held in
     * folderPath, so a version change has to touch all three strings.
     */
    public static final String urlBaseTest = "http://servicestest.example/worder/V0009/";
    public static final String urlBase = "http://services.example/worder/V0009/";
    public static final String folderPath = "/worder/V0009/";
    public static final String deviceType = "ANDROID_PHONE";
    public static final String pass = "PASSWORD_PLACEHOLDER";
    public static final String codePath = "PRODUCT_GROUP_CODE";
    public static final String id = "POS_TABLE_ID";
    /**
     * A boxed Boolean, so null can mean no override; while it is null, getIsTablet falls back to
     * the resource value.
     */
    private static Boolean isTablet;

    /**
     * Returns isTablet when it is set, otherwise reads the is_tablet boolean resource through
     * MyApplication.context, so that context must already be initialized or the call throws
     * NullPointerException.
     */
    public static boolean getIsTablet() {
        if (isTablet == null)
            return MyApplication.context.getResources().getBoolean(R.bool.is_tablet);
        return isTablet;
    }

    /**
     * Service method paths grouped by their Membership or Operation prefix; casing differs between
     * entries (posHalls, PosTables, checkToken) and is part of each value, so copy a path exactly
     * rather than normalizing it.
     */
    public static class ApiMethod {
        // Membership
        public static final String Login = "Membership/Login";
        public static final String CheckTerminal = "Membership/CheckTerminal";
        public static final String Terminal = "Membership/Terminal";
        public static final String CheckToken = "Membership/checkToken";
        public static final String Logout = "Membership/Logout";
        public static final String GetUsers = "Membership/getUsers";
        // Operation
        public static final String PosHalls = "Operation/posHalls";
        public static final String PosTables = "Operation/PosTables";
        public static final String GetParameters = "Operation/GetParameters";
        public static final String TaxRate = "Operation/TaxRates";
        public static final String Printers = "Operation/Printers";
        public static final String Products = "Operation/Products";
        public static final String ProductRelated = "Operation/ProductRelated";
        public static final String Workshops = "Operation/workshops";
        public static final String ProductsPrices = "Operation/productPrices";
        public static final String ProductUnits = "Operation/ProductUnits";
        public static final String ProductGroups = "Operation/productsGroups";
        public static final String TicketItem = "Operation/TicketItem";
        public static final String TicketItemNoteTemplate = "Operation/ticketItemNoteTemplate";
        public static final String WorkshopMessage = "Operation/workshopMessage";
        public static final String WorkshopMessageNoteTemplate = "Operation/workshopMessageNoteTemplate";
        public static final String Attribute = "Operation/Attributes";
        public static final String TransferTicket = "Operation/TransferTicket";
        public static final String unifyPosTable = "Operation/unifyPosTable";
        public static final String separatePosTable = "Operation/separatePosTable";
        public static final String setPosTableStatus = "Operation/setPosTableStatus";

        public static final String SetTicketStatus = "Operation/SetTicketStatus";
        public static final String PrintTicket = "Operation/PrintTicket";
        public static final String Tickets = "Operation/Tickets";
        public static final String TicketsItems = "Operation/TicketItems";
        public static final String Barcode = "Operation/Barcodes";
        public static final String OrderMenu = "Operation/orderMenu";
    }

    /**
     * These values are Strings, so compare them with equals; text built at runtime is a separate
     * instance and == would fail even when the letters match.
     */
    public static class ProductType {
        public static String Normal = "NORMAL";
        public static String Menu = "MENU";
    }

    public static class RelatedProductType {
        public static String Normal = "L"; // Stok kontrol ve kumanda masraf merkezine düşer. (Yan ürünler)
        public static String Menu = "I"; // Menünün içeriğindeki ürünler. (Menüye eklenince ürünün stok kontrol ve kumanda masraf merkezi menüye düşer.)
    }

    /**
     * Unlike the neighbouring classes these are int codes, so they compare with == and cannot be
     * matched against string fields.
     */
    public static class RelatedProductLinkType {
        public static int DIRECTADD = 1; // Menü arayüzünde direkt ekliyecek yan ürün.
        public static int ASKFORADD = 2; // Menü ekrarnına yan ürün ekleyip eklenmiyeceği sorulacak.
    }

    /**
     * Button action codes are short upper-case tokens whose spelling carries the meaning, so each
     * must stay exactly as written.
     */
    public static class MenuButtonType {
        public static final String CancelTicket = "ANNULETIC";
        public static final String AddNote = "TICLIGNENOTE";
        public static final String OpenTable = "OPENTABLE";
        public static final String SendNote = "PRT_WS_NOTE";
        public static final String ProductGroup = "FAMILLE";
        public static final String ProductGroupNoClose = "FML_NONCLS";
        public static final String Attributes = "ATTRIBUTES";
        public static final String Attribute = "ATTRIBUTE";
        public static final String AttributeGroup = "ATTR_GRP";
        public static final String Product = "PRODUIT";
        public static final String PrintTicket = "PRINT_TAB";
        public static final String CloseTable = "CLOSETABLE";
        public static final String ChangeTable = "CHANGETABLE";
        public static final String DeleteLine = "TICLIGNEDELETE";
        public static final String RelatedProducts = "ADDLINKEDPRD";
        public static final String TransferTicket = "TRANSFERTICKET";
        public static final String UnifyTable = "UNIFYTABLE";
        public static final String SeparateTable = "SEPARATETABLE";
        public static final String SearchProduct = "RECHART";
    }

    public static class LanguageCode {
        public static final String English = "en";
        public static final String Turkish = "tr";
        public static final String French = "fr";
        public static final String German = "de";

        /**
         * Maps a language code to that language's own name; any code not listed falls to English,
         * so getName("de") gives "Deutsch" and getName("es") gives "English". A null code throws
         * NullPointerException, because switching on a String calls its hashCode.
         */
        public static String getName(String code) {
            switch (code) {
                case "tr":
                    return "Türkçe";
                case "fr":
                    return "Français";
                case "en":
                    return "English";
                case "de":
                    return "Deutsch";
                default:
                    return "English";
            }
        }
    }

    /**
     * Numeric codes kept as Strings, so "1" never equals the int 1; compare them as text, and note
     * they are not consecutive.
     */
    public static class TicketStatusType {
        public static String ACTIVE = "1"; // Aktif ancak masa boş olabilir.
        public static String WAITING = "2"; // Bekleyen. Masanın ürünü var ancak henüz masa başlangıcı veya tahsis yapılmamış.
        public static String CANCEL = "9"; // İptal. Bu statüdeki açık ticket download aşamasında masaya düşsede masa sıfırlanır.
    }

    /**
     * FULL here has the same text as UpdateMethod.FULL, so the value alone does not tell which set
     * it belongs to; use the class that fits the context.
     */
    public static class TableStatusType {
        public static String BLANK = "BLANK"; // Garson ilk açtığı turda kumanda gönderdiği masa FULL yerine BLANK olarak dönüyor.
        public static String FULL = "FULL";
        public static String RESERVED = "RESERVED";
        public static String PASSIVE = "PASSIVE";
    }

    /**
     * Picks between a full and a partial refresh; the values are plain Strings compared by text.
     */
    public static class UpdateMethod {
        public static String FULL = "FULL";
        public static String PARTIAL = "PARTIAL";
    }

    /**
     * The trailing numbers match each constant's ordinal, which follows declaration order;
     * inserting a constant shifts every later ordinal and leaves those numbers stale.
     */
    public enum ErrorType {
        Response_NoResponse, // 0
        Response_BadRequest, // 1
        BadRequest, // 2
        Response_InternalServerError, // 3
        Response_NotAcceptable, // 4
        InvalidToken, // 5
        Client_ParseError, // 6
        AnotherUserInside, // 7
        Unknown; // 8

        /**
         * Returns a fixed English message per kind; AnotherUserInside and Unknown have no case of
         * their own and fall to default, sharing the text of Response_InternalServerError.
         */
        public String getMessage() {
            switch (this) {
                case Response_NoResponse:
                    return "No response.";
                case Response_BadRequest:
                    return "Response / Bad request.";
                case BadRequest:
                    return "Bad request.";
                case Response_InternalServerError:
                    return "Unexpected error occurred.";
                case Response_NotAcceptable:
                    return "Not acceptable.";
                case InvalidToken:
                    return "Invalid access token.";
                case Client_ParseError:
                    return "JSON parse error.";
                default:
                    return "Unexpected error occurred.";
            }
        }

        /**
         * Builds a new Error on each call from this kind and its message; for example,
         * InvalidToken.getError() carries InvalidToken and "Invalid access token.".
         */
        public com.pridedex.akeadworder.model.Error getError() {
            return new com.pridedex.akeadworder.model.Error(this, getMessage());
        }
    }
}
