/*
 * Replacement of the restaurant's back-office server, for running and testing the waiter app here.
 * It is not the real server: it serves the REST API that the app's DAOs call (base /worder/V0009/)
 * from the seed data in seed.json, keeps tickets, lines, table statuses, terminals and tokens in
 * memory, and "prints" receipts and workshop messages by writing them to standard output and
 * keeping them in printed.
 *
 * Start: mvn -q -f stubs/pom.xml compile exec:java -Dexec.args=8080
 */
package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackOfficeServer {

    static final String BASE = "/worder/V0009/";
    /** The catalogue calls (GET) and the seed entries that answer them. */
    static final Map<String, String> CATALOGUE = Map.ofEntries(
            Map.entry("Operation/GetParameters", "parameters"),
            Map.entry("Operation/posHalls", "posHalls"),
            Map.entry("Operation/Products", "products"),
            Map.entry("Operation/ProductUnits", "productUnits"),
            Map.entry("Operation/productPrices", "productPrices"),
            Map.entry("Operation/TaxRates", "taxRates"),
            Map.entry("Operation/Barcodes", "barcodes"),
            Map.entry("Operation/ProductRelated", "productRelated"),
            Map.entry("Operation/productsGroups", "productGroups"),
            Map.entry("Operation/Attributes", "attributes"),
            Map.entry("Operation/orderMenu", "orderMenu"),
            Map.entry("Operation/Printers", "printers"),
            Map.entry("Operation/workshops", "workshops"),
            Map.entry("Operation/ticketItemNoteTemplate", "ticketItemNoteTemplates"),
            Map.entry("Operation/workshopMessageNoteTemplate", "workshopMessageNoteTemplates"));

    public final JSONObject seed;
    /** Token to device id; a logged-out token is removed. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Device id to terminal number. */
    public final Map<String, String> terminals = new HashMap<>();
    /** Tables by id; their status is kept here. */
    public final Map<Integer, JSONObject> tables = new HashMap<>();
    /** Tickets with their table, status, terminal and lines (key "lines"). */
    public final List<JSONObject> tickets = new ArrayList<>();
    /** Every receipt and workshop message written. */
    public final List<String> printed = new ArrayList<>();

    private final HttpServer server;
    private int nextId = 1;
    private int nextNo = 1;

    public BackOfficeServer(int port) throws IOException, JSONException {
        try (InputStream in = BackOfficeServer.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONArray posTables = seed.getJSONArray("posTables");
        for (int i = 0; i < posTables.length(); i++)
            tables.put(posTables.getJSONObject(i).getInt("id"), posTables.getJSONObject(i));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackOfficeServer server = new BackOfficeServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Back-office server replacement on 127.0.0.1:" + server.getPort()
                + " (corporation DEMO, users alice/1234 and bob/5678)");
    }

    /** A refused call: HTTP 200 with error_code and message, as the app's Dao expects. */
    static class Refused extends Exception {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Unauthorized extends Exception {
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().substring(BASE.length());
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null)
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0)
                        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            byte[] raw = exchange.getRequestBody().readAllBytes();
            JSONObject form = raw.length == 0 ? new JSONObject() : new JSONObject(new String(raw, StandardCharsets.UTF_8));
            Object result = route(method, path, query, form, exchange);
            body = result.toString();
        } catch (Unauthorized e) {
            status = 401;
            body = "{}";
        } catch (Refused e) {
            body = "{\"error_code\": " + JSONObject.quote(e.code) + ", \"message\": " + JSONObject.quote(e.getMessage()) + "}";
        } catch (Exception e) {
            status = 500;
            body = "{\"message\": " + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String method, String path, Map<String, String> query, JSONObject form, HttpExchange exchange) throws Exception {
        String corporation = exchange.getRequestHeaders().getFirst("CORPORATION-CODE");
        switch (path) {
            case "Membership/getUsers":
                return new JSONObject().put("items", users(corporation).names());
            case "Membership/Login":
                if (!form.optString("password").equals(users(corporation).optString(form.optString("username"), null)))
                    throw new Refused("101", "Wrong user name or password.");
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, form.optString("deviceUniversalId"));
                return new JSONObject().put("accessToken", newToken);
        }
        String token = exchange.getRequestHeaders().getFirst("Access-Token");
        String device = tokens.get(token);
        if (device == null)
            throw new Unauthorized();
        if (method.equals("GET") && CATALOGUE.containsKey(path))
            return seed.get(CATALOGUE.get(path));
        switch (method + " " + path) {
            case "GET Membership/checkToken":
                return new JSONObject();
            case "GET Membership/CheckTerminal":
                if (!terminals.containsKey(device))
                    throw new Refused("102", "No terminal number for this device.");
                return new JSONObject();
            case "POST Membership/Terminal":
                if (!form.optString("terminalNo").matches("[0-9]+"))
                    throw new Refused("103", "The terminal number must be digits.");
                terminals.put(device, form.getString("terminalNo"));
                return new JSONObject();
            case "DELETE Membership/Logout":
                tokens.remove(token);
                return new JSONObject();
            case "GET Operation/PosTables":
                return posTables(query, terminals.get(device));
            case "PUT Operation/setPosTableStatus":
                String status = form.getString("status");
                if (!status.matches("BLANK|FULL|RESERVED|PASSIVE"))
                    throw new Refused("104", "Unknown table status " + status + ".");
                table(form.getInt("posTableId")).put("status", status);
                return new JSONObject();
            case "GET Operation/Tickets":
                JSONArray items = new JSONArray();
                for (JSONObject ticket : openTickets(Integer.parseInt(query.get("id_table"))))
                    items.put(ticketJson(ticket));
                return new JSONObject().put("items", items);
            case "POST Operation/Tickets":
                return ticketJson(openTicket(table(form.getInt("posTableId")).getInt("id"), terminals.get(device)));
            case "DELETE Operation/Tickets":
                tickets.remove(ticket(Integer.parseInt(query.get("ticketId"))));
                return new JSONObject();
            case "PUT Operation/SetTicketStatus":
                String newStatus = form.getString("newStatus");
                if (!newStatus.matches("[129]"))
                    throw new Refused("105", "Unknown ticket status " + newStatus + ".");
                ticket(form.getInt("ticketId")).put("status", newStatus);
                return new JSONObject();
            case "PUT Operation/TransferTicket":
                ticket(form.getInt("ticketMoveId")).put("tableId", table(form.getInt("targetTableId")).getInt("id"));
                return new JSONObject();
            case "PUT Operation/unifyPosTable":
                unify(table(form.getInt("parentTableId")).getInt("id"), table(form.getInt("childTableId")).getInt("id"), form.getBoolean("isTicketUnify"));
                return new JSONObject();
            case "PUT Operation/separatePosTable":
                for (JSONObject ticket : openTickets(table(form.getInt("posTableId")).getInt("id")))
                    if (ticket.has("fromTableId"))
                        ticket.put("tableId", ticket.remove("fromTableId"));
                return new JSONObject();
            case "GET Operation/TicketItems":
                JSONArray lines = new JSONArray();
                for (JSONObject line : lines(ticket(Integer.parseInt(query.get("id_ticket")))))
                    lines.put(line);
                return new JSONObject().put("items", lines);
            case "POST Operation/TicketItem":
                JSONObject ticket = ticket(form.getInt("ticketId"));
                int rowNumber = 1;
                for (JSONObject line : lines(ticket))
                    rowNumber = Math.max(rowNumber, line.getInt("row_number") + 1);
                JSONObject line = line(form, rowNumber);
                ticket.getJSONArray("lines").put(line);
                return new JSONObject().put("id", line.getInt("id"));
            case "PUT Operation/TicketItem":
                JSONArray holder = holderOfLine(form.getInt("ticketItemId"));
                JSONObject saved = holder.getJSONObject(indexOf(holder, form.getInt("ticketItemId")));
                if ("PARTIAL".equals(form.optString("updateMethod"))) {
                    saved.put("note", form.optString("note"));
                    saved.put("attribute", form.optString("attribute"));
                } else {
                    JSONObject replaced = line(form, saved.getInt("row_number"));
                    replaced.put("id", saved.getInt("id")).put("isRelatedProduct", saved.getBoolean("isRelatedProduct"))
                            .put("productType", saved.getString("productType"));
                    for (Iterator<String> keys = replaced.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        saved.put(key, replaced.get(key));
                    }
                }
                return new JSONObject();
            case "DELETE Operation/TicketItem":
                int ticketItemId = Integer.parseInt(query.get("ticketItemId"));
                JSONArray owner = holderOfLine(ticketItemId);
                owner.remove(indexOf(owner, ticketItemId));
                return new JSONObject();
            case "POST Operation/PrintTicket":
                return write(receipt(ticket(form.getInt("TicketId")), byId("printers", form.getInt("PrinterId"), "Unknown printer.")));
            case "POST Operation/workshopMessage":
                return write(workshopMessage(form));
        }
        throw new Refused("404", "Unknown call " + method + " " + path + ".");
    }

    private JSONObject users(String corporation) throws Refused, JSONException {
        JSONObject users = seed.getJSONObject("corporations").optJSONObject(corporation == null ? "" : corporation);
        if (users == null)
            throw new Refused("100", "Unknown corporation code.");
        return users;
    }

    private JSONObject table(int id) throws Refused {
        if (!tables.containsKey(id))
            throw new Refused("110", "Unknown table " + id + ".");
        return tables.get(id);
    }

    private JSONObject ticket(int id) throws Refused, JSONException {
        for (JSONObject ticket : tickets)
            if (ticket.getInt("id") == id)
                return ticket;
        throw new Refused("111", "Unknown ticket " + id + ".");
    }

    private JSONObject byId(String list, int id, String unknown) throws Refused, JSONException {
        JSONArray items = seed.getJSONArray(list);
        for (int i = 0; i < items.length(); i++)
            if (items.getJSONObject(i).getInt("id") == id)
                return items.getJSONObject(i);
        throw new Refused("112", unknown);
    }

    /** Open tickets of a table: every ticket not cancelled (status 9). */
    public List<JSONObject> openTickets(int tableId) throws JSONException {
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject ticket : tickets)
            if (ticket.getInt("tableId") == tableId && !"9".equals(ticket.getString("status")))
                open.add(ticket);
        return open;
    }

    public JSONObject openTicket(int tableId, String terminal) throws JSONException {
        int id = nextId++;
        Date now = new Date();
        JSONObject ticket = new JSONObject()
                .put("id", id).put("orderId", 1000 + id).put("no", nextNo++)
                .put("date", new SimpleDateFormat("yyyy-MM-dd").format(now))
                .put("time", new SimpleDateFormat("HH:mm").format(now))
                .put("openedAt", now.getTime()).put("tableId", tableId).put("status", "1")
                .put("terminal", terminal == null ? "" : terminal).put("lines", new JSONArray());
        tickets.add(ticket);
        return ticket;
    }

    /** The lines of a ticket, as stored (each with its children in ticket_items). */
    public List<JSONObject> lines(JSONObject ticket) throws JSONException {
        List<JSONObject> lines = new ArrayList<>();
        JSONArray array = ticket.getJSONArray("lines");
        for (int i = 0; i < array.length(); i++)
            lines.add(array.getJSONObject(i));
        return lines;
    }

    /** A ticket's total: its lines and their children, the children of a MENU line not again. */
    public double total(JSONObject ticket) throws JSONException {
        double total = 0;
        for (JSONObject line : lines(ticket)) {
            total += line.getDouble("total_price");
            if (!"MENU".equals(line.getString("productType"))) {
                JSONArray children = line.getJSONArray("ticket_items");
                for (int i = 0; i < children.length(); i++)
                    total += children.getJSONObject(i).getDouble("total_price");
            }
        }
        return Math.round(total * 100) / 100.0;
    }

    private JSONObject ticketJson(JSONObject ticket) throws JSONException {
        return new JSONObject().put("id", ticket.getInt("id")).put("no", ticket.getInt("no"))
                .put("date", ticket.getString("date")).put("time", ticket.getString("time"))
                .put("total", total(ticket)).put("orderId", ticket.getInt("orderId"));
    }

    private JSONObject line(JSONObject form, int rowNumber) throws JSONException {
        JSONObject line = lineFields(form, false, form.getString("productType"))
                .put("row_number", rowNumber);
        JSONArray children = new JSONArray();
        JSONArray sent = form.optJSONArray("ticket_items");
        String childType = "MENU".equals(form.getString("productType")) ? "I" : "L";
        for (int i = 0; sent != null && i < sent.length(); i++)
            children.put(lineFields(sent.getJSONObject(i), true, childType).put("row_number", rowNumber));
        return line.put("ticket_items", children);
    }

    private JSONObject lineFields(JSONObject sent, boolean isRelatedProduct, String productType) throws JSONException {
        double quantity = sent.getDouble("quantity");
        double salePrice = sent.getDouble("sale_price");
        return new JSONObject()
                .put("id", nextId++)
                .put("name", sent.getString("name"))
                .put("note", sent.optString("note"))
                .put("quantity", quantity)
                .put("productId", sent.getInt("productId"))
                .put("isRelatedProduct", isRelatedProduct)
                .put("sale_price", salePrice)
                .put("discountRate1", sent.optDouble("discountRate1", 0))
                .put("total_price", sent.optDouble("total_price", quantity * salePrice))
                .put("attribute", sent.optString("attribute"))
                .put("gang", sent.getInt("gang"))
                .put("productType", productType);
    }

    /** The array that holds a line, at any depth: its ticket's lines or its parent's ticket_items. */
    private JSONArray holderOfLine(int lineId) throws Refused, JSONException {
        for (JSONObject ticket : tickets) {
            JSONArray holder = holderOf(ticket.getJSONArray("lines"), lineId);
            if (holder != null)
                return holder;
        }
        throw new Refused("113", "Unknown ticket line " + lineId + ".");
    }

    private static JSONArray holderOf(JSONArray lines, int lineId) throws JSONException {
        if (indexOf(lines, lineId) >= 0)
            return lines;
        for (int i = 0; i < lines.length(); i++) {
            JSONArray children = lines.getJSONObject(i).optJSONArray("ticket_items");
            JSONArray holder = children == null ? null : holderOf(children, lineId);
            if (holder != null)
                return holder;
        }
        return null;
    }

    private static int indexOf(JSONArray lines, int lineId) throws JSONException {
        for (int i = 0; i < lines.length(); i++)
            if (lines.getJSONObject(i).getInt("id") == lineId)
                return i;
        return -1;
    }

    private void unify(int parentTableId, int childTableId, boolean isTicketUnify) throws Refused, JSONException {
        List<JSONObject> parentTickets = openTickets(parentTableId);
        if (isTicketUnify && parentTickets.isEmpty())
            throw new Refused("114", "The table has no open ticket to unify into.");
        for (JSONObject ticket : openTickets(childTableId)) {
            if (isTicketUnify) {
                JSONObject target = parentTickets.get(0);
                for (JSONObject line : lines(ticket))
                    target.getJSONArray("lines").put(line);
                tickets.remove(ticket);
            } else
                ticket.put("tableId", parentTableId).put("fromTableId", childTableId);
        }
    }

    private JSONArray posTables(Map<String, String> query, String terminal) throws JSONException {
        String statuses = query.getOrDefault("status", "");
        boolean currentTerminal = "true".equals(query.get("currentTerminal"));
        JSONArray result = new JSONArray();
        for (JSONObject table : tables.values()) {
            int id = table.getInt("id");
            if (query.containsKey("posHallId") && table.getInt("hallId") != Integer.parseInt(query.get("posHallId")))
                continue;
            if (!statuses.isEmpty() && !("," + statuses + ",").contains("," + table.getString("status") + ","))
                continue;
            List<JSONObject> open = openTickets(id);
            boolean mine = false;
            double price = 0;
            long oldest = System.currentTimeMillis();
            for (JSONObject ticket : open) {
                mine |= ticket.getString("terminal").equals(terminal);
                price += total(ticket);
                oldest = Math.min(oldest, ticket.getLong("openedAt"));
            }
            if (currentTerminal && !mine)
                continue;
            result.put(new JSONObject().put("id", id).put("code", table.getString("code"))
                    .put("status", table.getString("status")).put("capacity", table.getInt("capacity"))
                    .put("activeDuration", (System.currentTimeMillis() - oldest) / 60000)
                    .put("totalTicketPrice", price).put("totalTicketCount", open.size())
                    .put("hallId", table.getInt("hallId")));
        }
        return result;
    }

    private String receipt(JSONObject ticket, JSONObject printer) throws JSONException {
        StringBuilder text = new StringBuilder("PRINTER " + printer.getString("name") + "\nTABLE "
                + tables.get(ticket.getInt("tableId")).getString("code") + "\nTICKET " + ticket.getInt("no") + "\n");
        for (JSONObject line : lines(ticket)) {
            receiptLine(text, "", line);
            JSONArray children = line.getJSONArray("ticket_items");
            for (int i = 0; i < children.length(); i++)
                receiptLine(text, "  ", children.getJSONObject(i));
        }
        return text.append("TOTAL ").append(total(ticket)).toString();
    }

    private static void receiptLine(StringBuilder text, String indent, JSONObject line) throws JSONException {
        text.append(indent).append(line.getDouble("quantity")).append(" x ").append(line.getString("name"))
                .append("  ").append(line.getDouble("total_price")).append("\n");
    }

    private String workshopMessage(JSONObject form) throws Refused, JSONException {
        StringBuilder names = new StringBuilder();
        JSONArray workshops = form.getJSONArray("workshops");
        for (int i = 0; i < workshops.length(); i++)
            names.append(i > 0 ? ", " : "").append(byId("workshops", workshops.getInt(i), "Unknown workshop.").getString("name"));
        return "WORKSHOP " + names + "\nTABLE " + table(form.getInt("posTableId")).getString("code")
                + "\nORDER " + form.getInt("orderId") + "\nGANGS " + form.getJSONArray("gangs") + "\nNOTE " + form.optString("note");
    }

    private JSONObject write(String text) {
        System.out.println(text);
        printed.add(text);
        return new JSONObject();
    }
}
