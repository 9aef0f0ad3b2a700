/* Stand-in backend (see Backend.java): messenger, broadcast inbox, drive, resource library, kit book, assets, video store. */
package backend;

import backend.Backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MessageApi {

    // ---- kit book

    static Object kitItems(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject item : store.table("kit_items")) {
            for (JsonElement row : store.where("kit_book", "sevarth_number", req.get("sevarth_number"))) {
                if (row.getAsJsonObject().get("item_id").getAsString().equals(item.get("id").getAsString())) {
                    data.add(item);
                    break;
                }
            }
        }
        return data.size() == 0 ? Reply.fail("No kit issued") : Reply.ok("", data);
    }

    static Object kitBook(Req req, Store store) {
        JsonArray data = new JsonArray();
        String item = req.get("item_id");
        for (JsonElement row : store.where("kit_book", "sevarth_number", req.get("sevarth_number"))) {
            String id = row.getAsJsonObject().get("item_id").getAsString();
            if (item.isEmpty() || item.equals("0") || item.equals(id)) data.add(row);
        }
        return data.size() == 0 ? Reply.fail("No kit issued for this item") : Reply.ok("", data);
    }

    // ---- assets allotted

    static Object assetItems(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject item : store.table("asset_items")) {
            if (!assetRows(store, req.get("sevarth_number"), item.get("item_id").getAsString(), null).isEmpty()) data.add(item);
        }
        return data.size() == 0 ? Reply.fail("No assets allotted") : Reply.ok("", data);
    }

    static Object assetTotals(Req req, Store store) {
        List<JsonObject> rows = assetRows(store, req.get("sevarth_number"), req.get("item_id"), null);
        if (rows.isEmpty()) return Reply.fail("No assets allotted for this item");
        int issue = 0, consumed = 0, returned = 0;
        for (JsonObject row : rows) {
            int qty = row.get("transaction_quantity").getAsInt();
            switch (row.get("type").getAsString()) {
                case "issue": issue += qty; break;
                case "consume": consumed += qty; break;
                default: returned += qty; break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("issue", issue == 0 ? "" : String.valueOf(issue));
        o.addProperty("consumed", consumed == 0 ? "" : String.valueOf(consumed));
        o.addProperty("returned", returned == 0 ? "" : String.valueOf(returned));
        o.addProperty("balance", String.valueOf(issue - consumed - returned));
        JsonArray data = new JsonArray();
        data.add(o);
        return Reply.ok("", data);
    }

    static Object assetDetails(Req req, Store store) {
        JsonArray data = new JsonArray();
        assetRows(store, req.get("sevarth_number"), req.get("item_id"), req.get("type")).forEach(data::add);
        return data.size() == 0 ? Reply.fail("No records") : Reply.ok("", data);
    }

    private static List<JsonObject> assetRows(Store store, String sevarth, String item, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : store.table("asset_transactions")) {
            if (!row.get("sevarth_number").getAsString().equals(sevarth)) continue;
            if (!item.isEmpty() && !item.equals("0") && !row.get("item_id").getAsString().equals(item)) continue;
            if (type != null && !row.get("type").getAsString().equals(type)) continue;
            out.add(row);
        }
        return out;
    }
    // ---- inbox / broadcast

    /** The messages of the user's inbox, newest first, with their read flag. */
    private static List<JsonObject> inbox(Store store, String sevarth, boolean unreadOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.where("broadcast_inbox", "sevarth_number", sevarth)) {
            JsonObject row = e.getAsJsonObject();
            if (unreadOnly && !row.get("msg_flag").getAsString().equals("0")) continue;
            JsonObject msg = store.find("broadcasts", "message_id", row.get("message_id").getAsString());
            if (msg == null) continue;
            JsonObject o = msg.deepCopy();
            o.addProperty("msg_flag", row.get("msg_flag").getAsInt());
            out.add(0, o);
        }
        out.sort((a, b) -> Integer.compare(b.get("message_id").getAsInt(), a.get("message_id").getAsInt()));
        for (int i = 0; i < out.size(); i++) out.get(i).addProperty("srl_no", String.valueOf(i + 1));
        return out;
    }

    static Object unreadMessages(Req req, Store store) {
        List<JsonObject> rows = inbox(store, req.get("sevarthNo"), true);
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        return Reply.ok("", data);
    }

    /**
     * A page of ten messages: the newest page on a first find (findDt 1, or message_id 0), else those older than
     * message_id for "P", newer for "N"; an empty page answers "2" (no messages), as the app expects.
     */
    static Object allMessages(Req req, Store store) {
        List<JsonObject> rows = inbox(store, req.get("sevarthNo"), false);
        if (rows.isEmpty()) {
            JsonObject o = Reply.fail("No messages");
            o.addProperty("success", "2");
            return o;
        }
        long from = req.get("message_id").isEmpty() || req.get("findDt").equals("1") ? 0 : Long.parseLong(req.get("message_id"));
        boolean newer = req.get("mFlag").equalsIgnoreCase("N");
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            long id = row.get("message_id").getAsLong();
            if (from == 0 || (newer ? id > from : id < from)) data.add(row);
            if (data.size() == 10) break;
        }
        if (data.size() == 0) {
            JsonObject o = Reply.fail("No more messages");
            o.addProperty("success", "2");
            return o;
        }
        JsonObject o = Reply.ok("", data);
        o.addProperty("data_count", data.size());
        o.addProperty("max_id", rows.get(0).get("message_id").getAsLong());
        o.addProperty("min_id", rows.get(rows.size() - 1).get("message_id").getAsLong());
        o.addProperty("top_date", data.get(0).getAsJsonObject().get("created_at").getAsString());
        o.addProperty("bottom_date", data.get(data.size() - 1).getAsJsonObject().get("created_at").getAsString());
        return o;
    }

    static Object markRead(Req req, Store store) {
        for (JsonElement e : store.where("broadcast_inbox", "sevarth_number", req.get("sevarth_number"))) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("message_id").getAsString().equals(req.get("msg_no"))) {
                row.addProperty("msg_flag", req.get("msg_flag"));
                // msg_flag 2: delivered (the push), with its receive_time; 1: read, with its seen_time
                String time = req.get("msg_flag").equals("2") ? "receive_time" : "seen_time";
                row.addProperty(time, req.get(time));
                return Reply.ok("Message marked read", null);
            }
        }
        return Reply.fail("No such message");
    }

    /** The sub-units of a unit: the messages screens send it as unit_id, the tapal CC picker as city_id. */
    static Object subUnits(Req req, Store store) {
        JsonArray data = store.where("sub_units", "city_id", req.get("unit_id").isEmpty() ? req.get("city_id") : req.get("unit_id"));
        return data.size() == 0 ? Reply.fail("No sub units") : Reply.ok("", data);
    }

    /** Employees posted at the chosen sub units (comma-separated ids). */
    static Object employees(Req req, Store store) {
        List<String> units = List.of(req.get("sub_unit_id").split(","));
        JsonArray data = new JsonArray();
        for (JsonObject user : store.table("users")) {
            if (units.contains(user.get("police_station_id").getAsString())) {
                JsonObject o = new JsonObject();
                o.addProperty("id", user.get("id").getAsString());
                o.addProperty("name", user.get("user_fname").getAsString() + " " + user.get("user_lname").getAsString());
                data.add(o);
            }
        }
        return data.size() == 0 ? Reply.fail("No employees") : Reply.ok("", data);
    }

    /** Stores the message and puts it, unread, in the inbox of each user of user_id (comma-separated ids). */
    static Object sendMessage(Req req, Store store) {
        if (req.get("message_title").isEmpty() || req.get("message").isEmpty() || req.get("user_id").isEmpty()) {
            return Reply.fail("Title, message and recipients are required");
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("message_id", String.valueOf(store.table("broadcasts").size() + 1));
        msg.addProperty("title", req.get("message_title"));
        msg.addProperty("message", req.get("message"));
        String at = req.get("created_at");
        msg.addProperty("created_at", at.length() >= 10 ? at.substring(0, 10) : at);
        msg.addProperty("tt", at);
        String files = req.get("attachment_file");
        msg.addProperty("file_name", files.equals("null") ? "" : files);
        msg.addProperty("message_by", req.get("message_by"));
        msg.addProperty("msgimportantflag", req.get("msgimportantflag").isEmpty() ? "0" : req.get("msgimportantflag"));
        msg.addProperty("message_type", req.get("message_type"));
        msg.addProperty("type", req.get("type"));
        msg.addProperty("group_id", req.get("group_id"));
        msg.addProperty("sender", req.get("sevarth_number"));
        store.table("broadcasts").add(msg);
        for (String id : req.get("user_id").split(",")) {
            JsonObject user = store.find("users", "id", id.trim());
            if (user == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("sevarth_number", user.get("username").getAsString());
            row.addProperty("message_id", msg.get("message_id").getAsString());
            row.addProperty("msg_flag", "0");
            row.addProperty("seen_time", "");
            store.table("broadcast_inbox").add(row);
        }
        return Reply.ok("Message sent", new JsonArray());
    }
    // ---- messenger

    private static String bare(String id) {
        return id.replace("U_", "");
    }

    private static JsonObject employee(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.get("id").getAsString());
        o.addProperty("emp_firstname", user.get("user_fname").getAsString());
        o.addProperty("emp_lastname", user.get("user_lname").getAsString());
        o.addProperty("profile_picture", user.get("photograph").getAsString().isEmpty() ? "null" : user.get("photograph").getAsString());
        o.addProperty("desig_name", user.get("designation").getAsString());
        o.addProperty("div_name", user.get("police_station").getAsString());
        return o;
    }

    static Object contacts(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.where("chat_contacts", "user_id", bare(req.get("user_id")))) {
            JsonObject user = store.find("users", "id", e.getAsJsonObject().get("contact_id").getAsString());
            if (user != null) data.add(employee(user));
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.addProperty("message", data.size() == 0 ? "No contacts" : "");
        o.add("data", data);
        return o;
    }

    static Object cityDesignations(Req req, Store store) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.addProperty("message", "");
        JsonArray designations = new JsonArray();
        store.table("designations").forEach(designations::add);
        o.add("designation", designations);
        JsonArray cities = new JsonArray();
        for (JsonObject user : store.table("users")) {
            JsonObject city = new JsonObject();
            city.addProperty("id", user.get("city_id").getAsString());
            city.addProperty("name", user.get("city_name").getAsString());
            if (!cities.contains(city)) cities.add(city);
        }
        o.add("city", cities);
        return o;
    }

    /** Stores a chat message; answers the stored copy ("result" 1) or "result" 0 when the receiver is unknown. */
    static Object sendChat(Req req, Store store) {
        JsonObject o = new JsonObject();
        JsonObject receiver = store.find("users", "id", bare(req.get("receiver_id")));
        if (receiver == null || store.find("users", "id", bare(req.get("sender_id"))) == null) {
            o.addProperty("result", 0);
            o.addProperty("message", "[]");
            return o;
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("chat_id", String.valueOf(store.table("chats").size() + 1));
        chat.addProperty("sender_id", bare(req.get("sender_id")));
        chat.addProperty("receiver_id", bare(req.get("receiver_id")));
        chat.addProperty("msg", req.get("message"));
        chat.addProperty("attachment", req.get("attachment").isEmpty() ? "null" : req.get("attachment"));
        chat.addProperty("status", "0");
        store.table("chats").add(chat);
        o.addProperty("result", 1);
        o.add("message", chat);
        return o;
    }

    /** Marks read the messages the sender sent to the receiver; answers how many. */
    static Object updateChatStatus(Req req, Store store) {
        int n = 0;
        for (JsonObject chat : store.table("chats")) {
            if (chat.get("sender_id").getAsString().equals(bare(req.get("sender_id")))
                    && chat.get("receiver_id").getAsString().equals(bare(req.get("receiver_id")))
                    && chat.get("status").getAsString().equals("0")) {
                chat.addProperty("status", "1");
                n++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("message", n + " messages read");
        return o;
    }
    // ---- drive (personal folder)

    /** The entries of the user's folder (folder_name "" is the top level). */
    static Object driveList(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.where("drive_files", "sevarth_number", req.get("sevarth_number"))) {
            if (e.getAsJsonObject().get("location").getAsString().equals(req.get("folder_name"))) data.add(e);
        }
        return data.size() == 0 ? Reply.fail("No files") : Reply.ok("", data);
    }

    /** type_flag 1 makes a folder; else stores the file (base64 body) where its file_url serves it. Answers the new entry. */
    static Object driveUpload(Req req, Store store) {
        String sevarth = req.get("sevarth_number");
        if (store.user(sevarth) == null) return Reply.fail("Invalid sevarth number");
        JsonObject row = new JsonObject();
        row.addProperty("sevarth_number", sevarth);
        row.addProperty("file_id", String.valueOf(store.table("drive_files").size() + 1));
        row.addProperty("upload_date", java.time.LocalDate.now().toString());
        row.addProperty("type_flag", req.get("type_flag"));
        if (req.get("type_flag").equals("1")) {
            String name = req.get("folder_name");
            if (name.isEmpty()) return Reply.fail("Please enter the folder name");
            for (JsonElement e : store.where("drive_files", "sevarth_number", sevarth)) {
                if (e.getAsJsonObject().get("location").getAsString().isEmpty() && name.equals(e.getAsJsonObject().has("folder_name") ? e.getAsJsonObject().get("folder_name").getAsString() : null)) {
                    return Reply.fail("A folder of this name exists");
                }
            }
            row.addProperty("location", "");
            row.addProperty("folder_name", name);
            row.addProperty("file_size", "0");
        } else {
            String name = req.get("file_name");
            if (name.isEmpty() || req.get("file_name_base64").isEmpty()) return Reply.fail("No file was sent");
            String url = "uploads/" + sevarth + "/" + name;
            store.files.put("/hrms_webservices/" + url, java.util.Base64.getMimeDecoder().decode(req.get("file_name_base64")));
            row.addProperty("location", req.get("folder_name"));
            row.addProperty("file_name", name);
            row.addProperty("desc", req.get("desc"));
            row.addProperty("file_size", req.get("file_size"));
            row.addProperty("file_url", url);
        }
        store.table("drive_files").add(row);
        JsonArray data = new JsonArray();
        data.add(row);
        return Reply.ok(req.get("type_flag").equals("1") ? "Folder created" : "File uploaded", data);
    }
    // ---- resource library

    /** The resources of the folder whose name, subject or description contains the search text. */
    static Object searchResources(Req req, Store store) {
        String text = req.get("text_search").trim().toLowerCase();
        if (text.isEmpty()) return Reply.fail("Please enter text to search.");
        JsonArray data = new JsonArray();
        for (JsonElement e : store.where("resources", "folder_id", req.get("folder_id"))) {
            JsonObject r = e.getAsJsonObject();
            String hay = (r.get("file_name").getAsString() + " " + r.get("subject").getAsString() + " " + r.get("desc").getAsString()).toLowerCase();
            if (hay.contains(text)) data.add(r);
        }
        return data.size() == 0 ? Reply.fail("No resources found") : Reply.ok("", data);
    }
}
