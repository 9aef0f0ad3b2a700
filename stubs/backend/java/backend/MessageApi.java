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
    private static boolean inRange(String date, String from, String to) {
        String d = date.length() >= 10 ? date.substring(0, 10) : date;
        String a = from.length() >= 10 ? from.substring(0, 10) : from, b = to.length() >= 10 ? to.substring(0, 10) : to;
        // the app may send the later date first: the range is the same either way
        if (a.compareTo(b) > 0) {
            String t = a;
            a = b;
            b = t;
        }
        return d.compareTo(a) >= 0 && d.compareTo(b) <= 0;
    }

    private static JsonObject none(String message) {
        JsonObject o = Reply.fail(message);
        o.addProperty("success", "2");
        return o;
    }

    /** The user's inbox messages created between fromDate and toDate, newest first. */
    static Object dateWiseMessages(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonObject row : inbox(store, req.get("sevarthNo"), false)) {
            if (inRange(row.get("created_at").getAsString(), req.get("fromDate"), req.get("toDate"))) data.add(row);
        }
        if (data.size() == 0) return none("No messages in this period");
        JsonObject o = Reply.ok("", data);
        o.addProperty("top_date", data.get(0).getAsJsonObject().get("created_at").getAsString());
        o.addProperty("bottom_date", data.get(data.size() - 1).getAsJsonObject().get("created_at").getAsString());
        return o;
    }

    /** The broadcasts the user (user_id) sent between fromDate and toDate, with how many received, got and read each. */
    static Object sentMessages(Req req, Store store) {
        JsonObject user = store.find("users", "id", req.get("user_id"));
        if (user == null) return Reply.fail("Invalid user");
        JsonArray data = new JsonArray();
        for (JsonObject msg : store.table("broadcasts")) {
            if (!msg.get("sender").getAsString().equals(user.get("username").getAsString())
                    || !inRange(msg.get("created_at").getAsString(), req.get("fromDate"), req.get("toDate"))) continue;
            int users = 0, delivered = 0, read = 0;
            for (JsonElement e : store.where("broadcast_inbox", "message_id", msg.get("message_id").getAsString())) {
                String flag = e.getAsJsonObject().get("msg_flag").getAsString();
                users++;
                // msg_flag: 0 sent, 2 delivered to the device, 1 read
                if (!flag.equals("0")) delivered++;
                if (flag.equals("1")) read++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("srl_no", String.valueOf(data.size() + 1));
            o.addProperty("description", msg.get("title").getAsString() + ": " + msg.get("message").getAsString());
            o.addProperty("created_at", msg.has("tt") ? msg.get("tt").getAsString() : msg.get("created_at").getAsString());
            o.addProperty("noofusercnt", String.valueOf(users));
            o.addProperty("deliveredtocont", String.valueOf(delivered));
            o.addProperty("readbycnt", String.valueOf(read));
            data.add(o);
        }
        return data.size() == 0 ? none("No messages sent in this period") : Reply.ok("", data);
    }

    /** Keeps a broadcast's attachment (multipart file_name) where the inbox downloads it. */
    static Object uploadBroadcastFile(Req req, Store store) {
        Req.Upload file = req.files.get("file_name");
        if (file == null || file.fileName.isEmpty()) return Reply.fail("No file was sent");
        store.files.put("/images/broadcast/" + file.fileName, file.bytes);
        return Reply.ok("File uploaded", null);
    }

    /** The message groups the user created, each with its members (emp_list). */
    static Object groups(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.where("message_groups", "created_by", req.get("user_id"))) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            JsonArray members = new JsonArray();
            for (String id : o.get("group_member_list").getAsString().split(",")) {
                JsonObject user = store.find("users", "id", id.trim());
                if (user == null) continue;
                JsonObject m = new JsonObject();
                m.addProperty("id", id.trim());
                m.addProperty("name", user.get("user_fname").getAsString() + " " + user.get("user_lname").getAsString());
                members.add(m);
            }
            o.add("emp_list", members);
            data.add(o);
        }
        return data.size() == 0 ? Reply.fail("No groups yet") : Reply.ok("", data);
    }

    /** Stores a group of the chosen members (comma-separated user ids). */
    static Object insertGroup(Req req, Store store) {
        if (req.get("group_name").trim().isEmpty() || req.get("group_member_list").isEmpty()) return Reply.fail("Group name and members are required");
        JsonObject group = new JsonObject();
        group.addProperty("group_name", req.get("group_name").trim());
        group.addProperty("name", req.get("group_name").trim());
        group.addProperty("group_description", req.get("group_description"));
        group.addProperty("group_member_list", req.get("group_member_list"));
        group.addProperty("unit_id", req.get("unit_id"));
        group.addProperty("sub_unit_id", req.get("sub_unit_id"));
        group.addProperty("created_by", req.get("user_id"));
        store.insert("message_groups", group);
        return Reply.ok("Group created", new JsonArray());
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

    /** The sub units of the city, for the add-contacts picker. */
    static Object citySubUnits(Req req, Store store) {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.where("sub_units", "city_id", req.get("city_id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getAsJsonObject().get("id").getAsString());
            o.addProperty("name", e.getAsJsonObject().get("unit_name").getAsString());
            data.add(o);
        }
        return data.size() == 0 ? Reply.fail("No sub units in this unit") : Reply.ok("", data);
    }

    /** Employees of the unit (city), narrowed by sub unit, designation and name when given; the user is left out. */
    static Object searchEmployees(Req req, Store store) {
        String name = req.get("search_keyword").trim().toLowerCase();
        JsonArray data = new JsonArray();
        for (JsonObject user : store.table("users")) {
            if (user.get("id").getAsString().equals(bare(req.get("user_id")))
                    || !user.get("city_id").getAsString().equals(req.get("unit_id"))
                    || (!req.get("sub_unit_id").isEmpty() && !user.get("police_station_id").getAsString().equals(req.get("sub_unit_id")))
                    || (!req.get("designation_id").isEmpty() && !user.get("desig_master_id").getAsString().equals(req.get("designation_id")))
                    || !(user.get("user_fname").getAsString() + " " + user.get("user_lname").getAsString()).toLowerCase().contains(name)) continue;
            data.add(employee(user));
        }
        return data.size() == 0 ? Reply.fail("No employee found") : Reply.ok("", data);
    }

    /** Adds the employees of contact_ids (comma-separated) to the user's chat contacts. */
    static Object addContacts(Req req, Store store) {
        String uid = bare(req.get("user_id"));
        if (store.find("users", "id", uid) == null || req.get("contact_ids").isEmpty()) return Reply.fail("Select the members to add");
        for (String id : req.get("contact_ids").split(",")) {
            boolean known = false;
            for (JsonElement e : store.where("chat_contacts", "user_id", uid)) known |= e.getAsJsonObject().get("contact_id").getAsString().equals(id.trim());
            if (known || store.find("users", "id", id.trim()) == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("user_id", uid);
            row.addProperty("contact_id", id.trim());
            store.table("chat_contacts").add(row);
        }
        return Reply.ok("Contacts added", null);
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
        String attachment = req.get("attachment");
        if (!attachment.isEmpty() && !attachment.startsWith("http")) {
            // a file sent as base64 is kept and served at its URL; its name is the message text
            String path = "/hrms_webservices/uploads/chat/" + chat.get("chat_id").getAsString() + "_" + req.get("message").replaceAll("[^A-Za-z0-9._-]", "");
            store.files.put(path, java.util.Base64.getMimeDecoder().decode(attachment));
            attachment = "https://chat.example" + path;
        }
        chat.addProperty("attachment", attachment.isEmpty() ? "null" : attachment);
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
        int next = 1;
        for (JsonObject f : store.table("drive_files")) next = Math.max(next, f.get("file_id").getAsInt() + 1);
        row.addProperty("file_id", String.valueOf(next));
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
    /** Deletes the user's file (file_id) and its bytes; answers the deleted file_id. */
    static Object driveDelete(Req req, Store store) {
        for (JsonElement e : store.where("drive_files", "sevarth_number", req.get("sevarth_number"))) {
            JsonObject row = e.getAsJsonObject();
            if (!row.get("file_id").getAsString().equals(req.get("file_id"))) continue;
            store.table("drive_files").remove(row);
            if (row.has("file_url")) store.files.remove("/hrms_webservices/" + row.get("file_url").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("file_id", Integer.parseInt(req.get("file_id")));
            JsonArray data = new JsonArray();
            data.add(o);
            return Reply.ok("File deleted", data);
        }
        return Reply.fail("File not found");
    }

    /** The public files of the user's city (city_id "0": every city): those outside folders (w_o_folder) and the folders (w_folder). */
    static Object publicFiles(Req req, Store store) {
        JsonArray files = new JsonArray(), folders = new JsonArray();
        for (JsonObject row : store.table("public_files")) {
            if (row.get("folder_id").getAsString().isEmpty() && List.of("0", req.get("city_id")).contains(row.get("city_id").getAsString())) files.add(row);
        }
        for (JsonObject row : store.table("public_folders")) {
            if (List.of("0", req.get("city_id")).contains(row.get("city_id").getAsString())) folders.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("w_o_folder", files);
        data.add("w_folder", folders);
        return Reply.ok("", data);
    }

    static Object publicFolderFiles(Req req, Store store) {
        JsonArray data = store.where("public_files", "folder_id", req.get("folder_id"));
        return data.size() == 0 ? Reply.fail("No files in this folder") : Reply.ok("", data);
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

    /** Keeps an uploaded resource file (multipart file_name) where the library serves it; answers the stored name. */
    static Object uploadResourceFile(Req req, Store store) {
        Req.Upload file = req.files.get("file_name");
        if (file == null || file.fileName.isEmpty() || store.user(req.get("sevarth_number")) == null) return Reply.fail("No file was sent");
        store.files.put("/images/study_resource/" + file.fileName, file.bytes);
        JsonObject o = Reply.ok("File uploaded", null);
        o.addProperty("file_name", file.fileName);
        return o;
    }

    /** Adds the uploaded file to the library (folder 1) with its subject and description. */
    static Object addResource(Req req, Store store) {
        if (req.get("subject").isEmpty() || req.get("file_name").isEmpty()) return Reply.fail("Subject and file are required");
        JsonObject r = new JsonObject();
        r.addProperty("folder_id", "1");
        r.addProperty("file_id", String.valueOf(store.table("resources").size() + 1));
        r.addProperty("file_name", req.get("file_name"));
        r.addProperty("desc", req.get("desc"));
        r.addProperty("upload_date", java.time.LocalDate.now().toString());
        r.addProperty("file_url", "images/study_resource/" + req.get("file_name"));
        r.addProperty("subject", req.get("subject"));
        r.addProperty("file_size", req.get("file_size"));
        r.addProperty("file_format", req.get("file_format"));
        r.addProperty("sevarth_number", req.get("sevarth_number"));
        store.table("resources").add(r);
        return Reply.ok("Resource added to the library", null);
    }
}
