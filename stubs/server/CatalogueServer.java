// Stand-in for the app's server, which is not in this repository: a plain HTTP server that
// computes every answer of the calls the app makes from the catalogue in catalogue.txt beside it.
// Start: java -cp target/classes server.CatalogueServer [port], from the project's root.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class CatalogueServer {
    /** Goods on one page of /json/{id}/{id}_{page}.json. */
    static final int PAGE_SIZE = 4;
    static final Pattern GOODS_PAGE = Pattern.compile("/json/(\\d+)/\\1_(\\d+)\\.json");

    private final List<String[]> categories = new ArrayList<>();
    private final List<String[]> goods = new ArrayList<>();
    private final byte[] placeholder;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on http://localhost:" + server.getAddress().getPort());
    }

    /** Serves on this machine; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        CatalogueServer catalogue = new CatalogueServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", catalogue::handle);
        server.start();
        return server;
    }

    CatalogueServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/catalogue.txt"))) {
            String[] fields = line.split("\\|");
            if (fields[0].equals("category")) {
                categories.add(fields);
            } else if (fields[0].equals("goods")) {
                goods.add(fields);
            }
        }
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.LIGHT_GRAY);
        graphics.fillRect(0, 0, 16, 16);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholder = png.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Matcher goodsPage = GOODS_PAGE.matcher(path);
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        try {
            if (path.equals("/birewang/coreAction!getCategorys.action")) {
                String parentId = query.containsKey("parentId") ? String.valueOf(Integer.parseInt(query.get("parentId"))) : "0";
                body = categoryTree(parentId, level(parentId) + 1).getBytes(StandardCharsets.UTF_8);
            } else if (goodsPage.matches()) {
                body = page(select(2, goodsPage.group(1)), Integer.parseInt(goodsPage.group(2)), PAGE_SIZE, base);
            } else if (path.equals("/birewang/coreAction!search.action")) {
                body = page(select(5, query.get("keyword")), Integer.parseInt(query.get("page")),
                        Integer.parseInt(query.get("pageSize")), base);
            } else if (path.equals("/birewang/coreAction!suggest.action")) {
                List<String> names = new ArrayList<>();
                for (String[] item : select(5, query.get("q"))) {
                    names.add(item[5]);
                }
                body = String.join(",", names).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (path.startsWith("/resource/images/")) {
                body = placeholder;
                type = "image/png";
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 400;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** 0 for the root, 1 for a level-1 category, and so on down. */
    private int level(String id) {
        for (String[] category : categories) {
            if (category[1].equals(id)) {
                return level(category[2]) + 1;
            }
        }
        return 0;
    }

    /** The categories under parentId, each with its own children. */
    private String categoryTree(String parentId, int level) {
        List<String> items = new ArrayList<>();
        for (String[] category : categories) {
            if (category[2].equals(parentId)) {
                items.add("{\"id\":" + category[1] + ",\"name\":" + quote(category[3]) + ",\"level\":" + level
                        + ",\"children\":" + categoryTree(category[1], level + 1) + "}");
            }
        }
        return "[" + String.join(",", items) + "]";
    }

    /** Goods whose category is the text (field 2), or whose name holds it (field 5). */
    private List<String[]> select(int field, String text) {
        List<String[]> selected = new ArrayList<>();
        for (String[] item : goods) {
            if (field == 2 ? item[2].equals(text) : item[5].contains(text)) {
                selected.add(item);
            }
        }
        return selected;
    }

    /** One page (from 1) of the goods, and whether it is the last. */
    private byte[] page(List<String[]> selected, int page, int pageSize, String base) {
        int from = Math.min((page - 1) * pageSize, selected.size());
        int to = Math.min(from + pageSize, selected.size());
        List<String> items = new ArrayList<>();
        for (String[] item : selected.subList(from, to)) {
            String priceUrl = item[7].equals("yes") ? base + "/resource/images/price/" + item[1] + ".png" : "";
            items.add("{\"tokenName\":" + quote(item[5]) + ",\"goodsUrl\":" + quote(item[10])
                    + ",\"mallId\":" + quote(item[3]) + ",\"mallName\":" + quote(item[4])
                    + ",\"picUrl\":" + quote(base + "/resource/images/goods/" + item[1] + ".jpg")
                    + ",\"priceUrl\":" + quote(priceUrl) + ",\"unitPrice\":" + quote(item[6])
                    + ",\"commentNum\":" + quote(item[8]) + ",\"saleNum\":" + quote(item[9]) + "}");
        }
        return ("{\"lastPage\":" + (to == selected.size()) + ",\"goods\":[" + String.join(",", items) + "]}")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
