/*
 * Stand-in del servidor REST de la app (interfaces/ServiciosRest.kt), que no se puede tener aquí:
 * un servidor HTTP pequeño (com.sun.net.httpserver del JDK + Gson) en 127.0.0.1 que atiende solo
 * los endpoints que la app llama y trabaja con lo que recibe (orden por cercanía, búsqueda y
 * paginado de libros, palabras clave, registro, tokens, dispositivos, PDF de cada libro).
 * Datos: JSON de la carpeta de la propiedad "servidor.datos" (por omisión stubs/servidor/datos),
 * leídos al iniciar; en ellos "{servidor}" se cambia por url(). Usuarios, tokens y dispositivos
 * viven en memoria, por instancia. Uso: java servidor.Servidor <puerto>
 */
package servidor;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.Collator;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;

public class Servidor {
    /** Libros por página de busqueda_biblioteca. */
    public static final int PAGINA = 10;
    /** Campos de texto de Item que van como "" cuando los datos no los traen. */
    private static final String[] CAMPOS = {"titulo", "colorHeader", "imagen", "contenido", "fecha", "urlImagen", "accion", "urlVideo"};
    private static final Pattern BEARER = Pattern.compile("\\s*bearer\\s+(\\S+)\\s*", Pattern.CASE_INSENSITIVE);
    private static final Pattern PDF = Pattern.compile("/pdf/(\\d+)\\.pdf");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Collator orden = Collator.getInstance(new Locale("es"));
    private final SecureRandom azar = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService hilos;
    private final JsonObject pantallas, novedad;
    private final List<JsonObject> libros = new ArrayList<>();
    private final List<JsonObject> usuarios = new CopyOnWriteArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();           // token -> usuario
    private final Map<String, String> dispositivos = new ConcurrentHashMap<>();     // imei o pushID -> pushID

    private interface Accion { void atender(HttpExchange ex) throws IOException; }

    /** "MÉTODO /ruta en minúsculas" -> quien la atiende. */
    private final Map<String, Accion> rutas = Map.of(
            "GET /api/informa/listado_detalles", this::listado,
            "GET /api/novedades/novedad", this::novedad,
            "GET /api/biblioteca/palabras", this::palabras,
            "POST /api/biblioteca/busqueda_biblioteca", this::busqueda,
            "POST /token", this::token,
            "POST /api/account/register", this::registro,
            "POST /api/account/resetpassword", this::restablecer,
            "POST /api/account/logout", this::salir,
            "POST /api/dispositivo/pushid", this::dispositivo);

    private Servidor(int puerto) throws IOException {
        Path dir = Paths.get(System.getProperty("servidor.datos", "stubs/servidor/datos"));
        pantallas = leer(dir.resolve("pantallas.json"), JsonObject.class);
        novedad = leer(dir.resolve("novedad.json"), JsonObject.class);
        for (JsonElement e : leer(dir.resolve("libros.json"), JsonArray.class)) libros.add(e.getAsJsonObject());
        libros.sort(Comparator.comparingInt(l -> l.get("libroID").getAsInt()));
        for (JsonElement e : leer(dir.resolve("usuarios.json"), JsonArray.class)) usuarios.add(e.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), puerto), 0);
        hilos = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "servidor-rest"); t.setDaemon(true); return t; });
        http.setExecutor(hilos);
        http.createContext("/", this::atender);
    }

    /** Inicia un servidor en 127.0.0.1:puerto (0 = uno libre); todos sus hilos son daemon. */
    public static Servidor iniciar(int puerto) {
        try {
            Servidor s = new Servidor(puerto);
            Thread t = new Thread(s.http::start); // el despachador hereda "daemon" de este hilo
            t.setDaemon(true);
            t.start();
            t.join();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public int puerto() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + puerto() + "/"; }

    public void detener() { http.stop(0); hilos.shutdownNow(); }

    /** pushID de los dispositivos recibidos en api/Dispositivo/pushId. */
    public List<String> dispositivos() { return new ArrayList<>(dispositivos.values()); }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
        Thread.currentThread().join();
    }

    private void atender(HttpExchange ex) throws IOException {
        try {
            String ruta = ex.getRequestURI().getPath().replaceAll("/+$", "").toLowerCase(Locale.ROOT);
            Accion a = rutas.get(ex.getRequestMethod() + " " + ruta);
            Matcher pdf = PDF.matcher(ruta);
            if (a != null) a.atender(ex);
            else if (rutas.keySet().stream().anyMatch(k -> k.endsWith(" " + ruta))) json(ex, 405, mensaje("Método no permitido."));
            else if (pdf.matches() && libro(Integer.parseInt(pdf.group(1))) != null) enviar(ex, 200, "application/pdf", pdf("Libro " + pdf.group(1)));
            else if (ruta.matches("/img/[\\w.-]+\\.png")) enviar(ex, 200, "image/png", png(ruta.hashCode()));
            else json(ex, 404, mensaje("No existe el recurso solicitado."));
        } catch (RuntimeException e) {
            json(ex, 500, mensaje("Error interno: " + e));
        } finally {
            ex.close();
        }
    }

    private void novedad(HttpExchange ex) throws IOException { json(ex, 200, novedad); }

    // Datos {items, pantalla:[Pantalla], menuG, loginEnabled} de idPantalla; desconocida: sin items.
    private void listado(HttpExchange ex) throws IOException {
        Map<String, String> q = parametros(ex.getRequestURI().getRawQuery());
        String id = q.getOrDefault("idPantalla", "");
        JsonObject p = pantallas.has(id) ? pantallas.getAsJsonObject(id) : null;
        JsonArray items = new JsonArray(), pantalla = new JsonArray(), menuG = new JsonArray();
        if (p != null) {
            JsonObject pa = p.getAsJsonObject("pantalla").deepCopy();
            pa.addProperty("id", id);
            if (!pa.has("acciones")) pa.add("acciones", new JsonArray());
            pantalla.add(pa);
            for (JsonElement e : lista(p, "items")) {
                JsonObject it = e.getAsJsonObject().deepCopy();
                if (!it.has("id")) it.addProperty("id", id + "." + (items.size() + 1));
                for (String c : CAMPOS) if (!it.has(c)) it.addProperty(c, "");
                it.addProperty("idPantalla", id);
                items.add(it);
            }
            for (JsonElement e : lista(p, "menuG")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("idPantalla", id);
                menuG.add(g);
            }
            double[] aqui = coordenada(q.get("coordenada"));
            if (aqui != null) porCercania(items, aqui);
        }
        JsonObject datos = objeto();
        datos.add("items", items);
        datos.add("pantalla", pantalla);
        datos.add("menuG", menuG);
        datos.addProperty("loginEnabled", p != null && p.has("loginEnabled") && p.get("loginEnabled").getAsBoolean());
        json(ex, 200, datos);
    }

    /** Los items tipo 12 ("lat|lng" en fecha), del más cercano al más lejano, en los lugares que ocupaban. */
    private static void porCercania(JsonArray items, double[] aqui) {
        List<Integer> lugares = new ArrayList<>();
        List<JsonObject> puntos = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            JsonObject it = items.get(i).getAsJsonObject();
            if (it.get("tipo").getAsInt() == 12) { lugares.add(i); puntos.add(it); }
        }
        puntos.sort(Comparator.comparingDouble(it -> {
            double[] c = coordenada(texto(it, "fecha"));
            return c == null ? Double.MAX_VALUE : distanciaKm(aqui, c);
        }));
        for (int k = 0; k < lugares.size(); k++) items.set(lugares.get(k), puntos.get(k));
    }

    /** "lat|lng" como {lat, lng}; null si falta o no es válida. */
    private static double[] coordenada(String s) {
        String[] partes = s == null ? new String[0] : s.split("\\|");
        if (partes.length != 2) return null;
        try {
            double lat = Double.parseDouble(partes[0].trim()), lng = Double.parseDouble(partes[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double distanciaKm(double[] a, double[] b) {
        double h = Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(Math.toRadians(b[1] - a[1]) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // ListPalabrasClave: un grupo por tema de libro con las palabras clave distintas de sus libros.
    private void palabras(HttpExchange ex) throws IOException {
        Map<String, Set<String>> grupos = new TreeMap<>(orden);
        for (JsonObject l : libros) grupos.computeIfAbsent(texto(l, "libroTema"), k -> new TreeSet<>(orden)).addAll(palabrasDe(l));
        JsonArray listado = new JsonArray();
        grupos.forEach((grupo, palabras) -> {
            JsonObject o = objeto("grupo", grupo);
            o.add("palabras", gson.toJsonTree(palabras));
            listado.add(o);
        });
        JsonObject r = objeto();
        r.add("listado", listado);
        json(ex, 200, r);
    }

    // DataLibro: coincidencias por texto, categoría y palabras clave; una página tras idLibro.
    private void busqueda(HttpExchange ex) throws IOException {
        JsonObject s = cuerpoJson(ex);
        if (s == null) return;
        String buscado = texto(s, "busquedaLibro").trim().toLowerCase(Locale.ROOT);
        int desde = s.has("idLibro") && !s.get("idLibro").isJsonNull() ? s.get("idLibro").getAsInt() : 0;
        Set<String> categorias = new HashSet<>(), claves = new HashSet<>();
        for (JsonElement c : lista(s, "categoria")) categorias.add(c.getAsString().trim());
        for (String c : texto(s, "palabrasClave").split("\\|")) if (!c.isBlank()) claves.add(c.trim().toLowerCase(Locale.ROOT));
        JsonArray pagina = new JsonArray();
        long total = 0;
        for (JsonObject l : libros) {
            String donde = (texto(l, "libroTitulo") + "\n" + texto(l, "libroAutor") + "\n" + texto(l, "libroResumen")).toLowerCase(Locale.ROOT);
            if (!donde.contains(buscado) || !(categorias.isEmpty() || categorias.contains(texto(l, "libroTipo")))
                    || !(claves.isEmpty() || palabrasDe(l).stream().anyMatch(p -> claves.contains(p.toLowerCase(Locale.ROOT))))) continue;
            total++;
            int id = l.get("libroID").getAsInt();
            if (id > desde && pagina.size() < PAGINA) {
                JsonObject o = l.deepCopy();
                o.addProperty("libroDocumento", url() + "pdf/" + id + ".pdf");
                if (!o.has("libroImagen")) o.addProperty("libroImagen", url() + "img/libro-" + id + ".png");
                pagina.add(o);
            }
        }
        JsonObject r = objeto();
        r.add("listadoLibros", pagina);
        r.addProperty("totalResultado", total);
        json(ex, 200, r);
    }

    /** libroPalabrasClave va separado por comas: "agua, salud". */
    private static List<String> palabrasDe(JsonObject libro) {
        List<String> r = new ArrayList<>();
        for (String p : texto(libro, "libroPalabrasClave").split(",")) if (!p.isBlank()) r.add(p.trim());
        return r;
    }

    private JsonObject libro(int id) {
        for (JsonObject l : libros) if (l.get("libroID").getAsInt() == id) return l;
        return null;
    }

    // Token (formulario): usuario o correo + contraseña, o facebookToken / twitterToken no vacío.
    private void token(HttpExchange ex) throws IOException {
        Map<String, String> f = parametros(cuerpo(ex));
        String face = f.getOrDefault("facebookToken", "").trim(), twitter = f.getOrDefault("twitterToken", "").trim(), usuario = null;
        if (!face.isEmpty()) usuario = "facebook:" + face;
        else if (!twitter.isEmpty()) usuario = "twitter:" + twitter;
        else {
            JsonObject u = usuario(f.getOrDefault("username", "").trim());
            if (u != null && texto(u, "password").equals(f.getOrDefault("password", ""))) usuario = texto(u, "userName");
        }
        if (usuario == null) {
            json(ex, 400, objeto("error", "invalid_grant", "error_description", "El usuario o la contraseña son incorrectos."));
            return;
        }
        byte[] b = new byte[24];
        azar.nextBytes(b);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(token, usuario);
        json(ex, 200, objeto("access_token", token, "token_type", "bearer", "userName", usuario));
    }

    private void registro(HttpExchange ex) throws IOException {
        JsonObject r = cuerpoJson(ex);
        if (r == null) return;
        String email = texto(r, "email").trim(), password = texto(r, "password"), problema = null;
        String userName = texto(r, "userName").isBlank() ? email : texto(r, "userName").trim();
        synchronized (usuarios) {
            if (!email.contains("@")) problema = "El correo electrónico no es válido.";
            else if (password.isEmpty()) problema = "La contraseña es obligatoria.";
            else if (!password.equals(texto(r, "confirmPassword"))) problema = "La contraseña y su confirmación no coinciden.";
            else if (usuario(email) != null) problema = "El correo " + email + " ya está registrado.";
            else if (usuario(userName) != null) problema = "El usuario " + userName + " ya está registrado.";
            else usuarios.add(objeto("userName", userName, "email", email, "password", password, "firstName", texto(r, "firstName"), "lastName", texto(r, "lastName")));
        }
        json(ex, problema == null ? 200 : 400, problema == null ? objeto() : mensaje(problema));
    }

    private void restablecer(HttpExchange ex) throws IOException {
        String email = parametros(cuerpo(ex)).getOrDefault("Email", "").trim();
        boolean registrado = usuarios.stream().anyMatch(u -> texto(u, "email").equalsIgnoreCase(email));
        json(ex, registrado ? 200 : 400, mensaje(registrado
                ? "Se envió a " + email + " un enlace para restablecer la contraseña." : "El correo no está registrado."));
    }

    private void salir(HttpExchange ex) throws IOException {
        Matcher m = BEARER.matcher(Objects.toString(ex.getRequestHeaders().getFirst("Authorization"), ""));
        if (m.matches() && tokens.remove(m.group(1)) != null) json(ex, 200, objeto());
        else json(ex, 401, mensaje("Se ha denegado la autorización para esta solicitud."));
    }

    private void dispositivo(HttpExchange ex) throws IOException {
        JsonObject d = cuerpoJson(ex);
        if (d == null) return;
        String clave = texto(d, "imei").isEmpty() ? texto(d, "pushID") : texto(d, "imei");
        if (clave.isEmpty()) json(ex, 400, mensaje("Faltan pushID e imei."));
        else {
            dispositivos.put(clave, texto(d, "pushID"));
            json(ex, 200, objeto());
        }
    }

    /** Usuario cuyo userName o correo es nombre, sin distinguir mayúsculas. */
    private JsonObject usuario(String nombre) {
        for (JsonObject u : usuarios)
            if (!nombre.isEmpty() && (texto(u, "userName").equalsIgnoreCase(nombre) || texto(u, "email").equalsIgnoreCase(nombre))) return u;
        return null;
    }

    private <T> T leer(Path archivo, Class<T> tipo) throws IOException {
        return gson.fromJson(new String(Files.readAllBytes(archivo), StandardCharsets.UTF_8), tipo);
    }

    private static String cuerpo(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** El cuerpo como objeto JSON; si no lo es, responde 400 y devuelve null. */
    private JsonObject cuerpoJson(HttpExchange ex) throws IOException {
        try {
            JsonElement e = gson.fromJson(cuerpo(ex), JsonElement.class);
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignorada) { /* 400 */ }
        json(ex, 400, mensaje("El cuerpo no es un objeto JSON válido."));
        return null;
    }

    /** Pares de una consulta o de un formulario x-www-form-urlencoded, decodificados en UTF-8. */
    private static Map<String, String> parametros(String crudo) {
        Map<String, String> r = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String par : crudo == null ? new String[0] : crudo.split("&")) {
            int i = par.indexOf('=');
            if (!par.isEmpty()) r.put(URLDecoder.decode(i < 0 ? par : par.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        return r;
    }

    private static JsonArray lista(JsonObject o, String campo) {
        return o.has(campo) && o.get(campo).isJsonArray() ? o.getAsJsonArray(campo) : new JsonArray();
    }

    private static String texto(JsonObject o, String campo) {
        JsonElement e = o.get(campo);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Objeto JSON de pares clave, valor (texto). */
    private static JsonObject objeto(String... pares) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pares.length; i += 2) o.addProperty(pares[i], pares[i + 1]);
        return o;
    }

    private static JsonObject mensaje(String m) { return objeto("message", m); }

    private void json(HttpExchange ex, int codigo, JsonElement cuerpo) throws IOException {
        enviar(ex, codigo, "application/json; charset=utf-8", gson.toJson(cuerpo).replace("{servidor}", url()).getBytes(StandardCharsets.UTF_8));
    }

    private static void enviar(HttpExchange ex, int codigo, String tipo, byte[] datos) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codigo, datos.length);
        ex.getResponseBody().write(datos);
    }

    /** PDF válido de una página con una línea de texto. */
    static byte[] pdf(String linea) {
        String texto = "BT /F1 24 Tf 72 760 Td (" + linea.replaceAll("[^A-Za-z0-9 ]", "") + ") Tj ET";
        String[] objetos = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + texto.length() + " >>\nstream\n" + texto + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("0000000000 65535 f \n");
        for (int i = 0; i < objetos.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objetos[i]).append("\nendobj\n");
        }
        int inicio = sb.length();
        sb.append("xref\n0 ").append(objetos.length + 1).append('\n').append(xref).append("trailer\n<< /Size ")
                .append(objetos.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(inicio).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** PNG de 8x8 de un color tomado de la semilla. */
    static byte[] png(int semilla) {
        byte[] crudo = new byte[8 * 25];
        for (int i = 0; i < crudo.length; i++) if (i % 25 != 0) crudo[i] = (byte) (0x40 | semilla >> 8 * ((i % 25 - 1) % 3));
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream(), o = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(crudo); }
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            trozo(o, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put((byte) 8).put((byte) 2).array());
            trozo(o, "IDAT", z.toByteArray());
            trozo(o, "IEND", new byte[0]);
            return o.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void trozo(ByteArrayOutputStream o, String tipo, byte[] datos) throws IOException {
        DataOutputStream d = new DataOutputStream(o);
        byte[] t = tipo.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(datos);
        d.writeInt(datos.length);
        d.write(t);
        d.write(datos);
        d.writeInt((int) crc.getValue());
    }
}
