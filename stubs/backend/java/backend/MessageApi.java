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
}
