/*
 * Stand-in for the survey server, for runs and tests here. It is not part of the app: the real
 * server cannot be had, so this small one answers the app's requests in its place.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.thoughtworks.xstream.XStreamException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

import uk.co.dravevio.treesurveycommon.controller.ISyncRequests;
import uk.co.dravevio.treesurveycommon.controller.SyncVersionCheck;
import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateAccess;
import uk.co.dravevio.treesurveycommon.database.beans.EstateAccessLevel;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.InspectionPart;
import uk.co.dravevio.treesurveycommon.database.beans.InspectionPart2;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayer;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubType;
import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.SiteShape;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveySurveyor;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeBng;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavat;
import uk.co.dravevio.treesurveycommon.database.beans.TreeTempo;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.database.enums.AuthProvider;
import uk.co.dravevio.treesurveycommon.database.enums.EstateProductCode;
import uk.co.dravevio.treesurveycommon.database.syncbeans.StorageAccess;
import uk.co.dravevio.treesurveycommon.database.syncbeans.TreeSurveySyncBean;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BS12FormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BS25FormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition_ADD4;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition_MATHENY;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition_MULT4;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition_QTRA;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition_THREATS;
import uk.co.dravevio.treesurveycommon.utils.NumberUtils;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;
import uk.co.dravevio.treesurveycommon.utils.TSXStreamUtils;
import uk.co.dravevio.treesurveycommon.validator.EmailValidator;
import uk.co.dravevio.treesurveycommon.validator.PasswordValidator;
import uk.co.dravevio.treesurveycommon.validator.StringLengthValidator;
import uk.co.dravevio.treesurveycommon.xstream.TSXStream;
import uk.co.dravevio.treesurveycommon.xstream.XMLBean;

/**
 * Stand-in for the survey server, for runs and tests here. It answers the app's requests under
 * /treesurvey/sync/ from the accounts, tokens and survey data it is given, kept in memory. The XML
 * is read and written with the app's own beans and converters, and every refusal comes back the
 * way the app reads one: HTTP 200 with an xmlbean whose exception flag is set.
 * <p>
 * It keeps each account's product code as registered and grants no other; licences beyond that
 * are not modelled. Google sign-in is not rebuilt: a Google login or registration is accepted
 * when its id token is {@link #googleStandInToken(String)} for the email sent with it.
 */
public class SurveyServer implements ISyncRequests {

    private static final String SYNC_PATH = "/treesurvey" + SYNC_ROOT;

    /** Global asset types and sub types, in the app's XML; the path is relative to the working directory. */
    private static final String REFERENCE_DATA = "stubs/reference-data.xml";

    /** Map files for offline maps (tiles, .mbtiles) are served under /maps/ from this folder. */
    private static final String MAPS = "stubs/maps";

    /** The product codes the app's register screen offers. */
    private static final Set<AccountProductCode> REGISTER_CODES =
            EnumSet.of(AccountProductCode.ESTATE_MANAGER, AccountProductCode.ARB_FREE_TRIAL, AccountProductCode.ARB_STUDENT);

    /** The survey types the create client page offers. */
    private static final List<SurveyType> CLIENT_SURVEY_TYPES =
            List.of(SurveyType.TS, SurveyType.FS, SurveyType.BS12, SurveyType.BS25);

    /** The tree sub-forms (hidden by default) the create client page may show on the new client's tree form. */
    private static final List<String> CLIENT_SUB_FORMS = List.of("cavatForm", "tempoForm", "bngForm");

    /** The built-in tree-safety forms (risk calculation methods) a client's estate may be given. */
    private static final Map<String, Function<Estate, TreeSafetyFormDefinition>> TREE_SAFETY_FORMS = Map.of(
            "MULT4", TreeSafetyFormDefinition_MULT4::new, "ADD4", TreeSafetyFormDefinition_ADD4::new,
            "MATHENY", TreeSafetyFormDefinition_MATHENY::new, "QTRA", TreeSafetyFormDefinition_QTRA::new,
            "THREATS", TreeSafetyFormDefinition_THREATS::new);

    private final HttpServer httpServer;
    private final StorageAccess storageAccess;

    /** Accounts by id. A deleted account is kept, marked deleted. */
    private final Map<UUID, Account> accounts = new HashMap<>();

    /** Every other row by its key (see {@link #key(Object)}), with the server time of its last write. */
    private final Map<String, Row> rows = new LinkedHashMap<>();

    private long lastStamp;
    private long lastEstateAccessId;
    private long lastFieldId;

    private record Row(Object bean, long syncTime) {
    }

    /** A request refused with a message for the user. */
    private static class Refusal extends Exception {
        private static final long serialVersionUID = 1L;

        Refusal(String message) {
            super(message);
        }
    }

    private interface Endpoint {
        XMLBean<?> answer(Map<String, String> params) throws Refusal;
    }

    /**
     * Starts a server on 127.0.0.1 (port 0 takes any free port). The storage access it hands out
     * for photo sync comes from the system properties stubs.storageName and stubs.storageToken.
     */
    public static SurveyServer start(int port) throws IOException {
        String name = System.getProperty("stubs.storageName");
        String token = System.getProperty("stubs.storageToken");
        return start(port, name == null && token == null ? null : new StorageAccess(name, token));
    }

    public static SurveyServer start(int port, StorageAccess storageAccess) throws IOException {
        SurveyServer server = new SurveyServer(port, storageAccess);
        server.httpServer.start();
        return server;
    }

    /** Starts on port args[0] (default 8080) and prints the address the app takes as SERVER_DOMAIN. */
    public static void main(String[] args) throws IOException {
        SurveyServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.getPort());
    }

    /** The Google id token the sign-in stand-in on the device issues for an email. */
    public static String googleStandInToken(String email) {
        return "standin:" + email.toLowerCase(Locale.ROOT);
    }

    private SurveyServer(int port, StorageAccess storageAccess) throws IOException {
        this.storageAccess = storageAccess;
        Path file = Path.of(System.getProperty("stubs.referenceData", REFERENCE_DATA));
        try (InputStream in = Files.newInputStream(file)) {
            TreeSurveySyncBean referenceData = (TreeSurveySyncBean) new TSXStream().fromXML(in);
            referenceData.getAssetTypes().forEach(this::put);
            referenceData.getAssetSubTypes().forEach(this::put);
        }
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // No executor: requests are handled one at a time on the server's own thread, so the state
        // needs no locking.
        httpServer.createContext("/", this::handle);
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    public void stop() {
        httpServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Read from the request target as sent: a doubled slash ("//treesurvey/...") would
            // otherwise parse as a host name.
            String target = exchange.getRequestURI().toString();
            int queryStart = target.indexOf('?');
            String path = (queryStart < 0 ? target : target.substring(0, queryStart)).replaceAll("/{2,}", "/");
            if (path.startsWith("/maps/")) {
                mapFile(exchange, path.substring("/maps/".length()));
                return;
            }
            String name = path.startsWith(SYNC_PATH) ? path.substring(SYNC_PATH.length()) : "";
            Map<String, String> params = parameters(queryStart < 0 ? null : target.substring(queryStart + 1), exchange);
            String page = switch (name) {
                case "login.html" -> answer(params, this::login);
                case "register.html" -> answer(params, this::register);
                case "versionCheck.html" -> answer(params, this::versionCheck);
                case "accountDelete.html" -> answer(params, this::accountDelete);
                case "requestsurveylist.html" -> answer(params, p -> surveyList(p, false));
                case "requestbs5837surveylist.html" -> answer(params, p -> surveyList(p, true));
                case "requestsurveysdownload.html" -> answer(params, this::surveysDownload);
                case "requestsyncdevice.html" -> answer(params, this::syncDevice);
                case "createClient.html", "createClient" -> createClient(exchange.getRequestMethod(), path, params);
                default -> null;
            };
            if (page == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = page.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", (name.startsWith("createClient") ? "text/html" : "text/xml") + "; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** A file of the maps folder as it is stored; 404 for anything else. */
    private static void mapFile(HttpExchange exchange, String name) throws IOException {
        Path maps = Path.of(MAPS).toAbsolutePath().normalize();
        Path file = maps.resolve(name).normalize();
        if (!file.startsWith(maps) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query and form body together (the body wins), whatever the method and Content-Type. */
    private static Map<String, String> parameters(String rawQuery, HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String query : new String[] {rawQuery, body}) {
            if (query == null || query.isEmpty()) {
                continue;
            }
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
            }
        }
        return params;
    }

    private String answer(Map<String, String> params, Endpoint endpoint) {
        int protocol = protocol(params);
        XMLBean<?> reply;
        try {
            reply = endpoint.answer(params);
        } catch (Refusal refusal) {
            reply = envelope(null, true, refusal.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = envelope(null, true, "The server could not handle the request: " + e);
        }
        if (reply.getResult() instanceof TreeSurveySyncBean bean) {
            bean.makeCompatibleWith(protocol);
        }
        return TSXStreamUtils.toXML(reply, protocol);
    }

    /**
     * XMLBean has no setters: its fields are the envelope's XML elements, so the flag and message
     * are set the way XStream sets them when the app reads an envelope.
     */
    private static XMLBean<?> envelope(Object result, boolean exception, String message) {
        XMLBean<Object> bean = new XMLBean<>(result);
        try {
            Field field = XMLBean.class.getDeclaredField("exception");
            field.setAccessible(true);
            field.setBoolean(bean, exception);
            field = XMLBean.class.getDeclaredField("exceptionMessage");
            field.setAccessible(true);
            field.set(bean, message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return bean;
    }

    //---------------------------------------------------------------------------------------------
    // Accounts

    private XMLBean<?> login(Map<String, String> params) throws Refusal {
        String email = lowerCase(params.get(EMAIL));
        Account account = email == null ? null : liveAccount(email);
        AuthProvider provider = authProvider(params, email);
        if (provider != null) {
            if (account == null) {
                throw new Refusal("There is no account for " + email + ". Please sign up first.");
            }
        } else if (account != null && Account.NO_PASSWORD.equals(account.getPassword())) {
            throw new Refusal("This account signs in with Google. Please use Sign in with Google.");
        } else if (account == null || params.get(PASSWORD) == null || !MessageDigest.isEqual(
                passwordHash(account, params.get(PASSWORD)).getBytes(UTF_8), account.getPassword().getBytes(UTF_8))) {
            throw new Refusal("Invalid email or password.");
        }
        if (!account.isEnabled()) {
            throw new Refusal("This account has been disabled.");
        }
        return envelope(logIn(account, params, provider), false, null);
    }

    private XMLBean<?> register(Map<String, String> params) throws Refusal {
        String email = params.get(EMAIL);
        if (email == null || !new EmailValidator().isValid(email)) {
            throw new Refusal("Please enter a valid email address.");
        }
        AuthProvider provider = authProvider(params, lowerCase(email));
        if (provider == null && !new PasswordValidator().isValid(params.get(PASSWORD))) {
            throw new Refusal("The password must be 6 to 100 characters long.");
        }
        StringLengthValidator nameValidator = new StringLengthValidator(50, false);
        if (!nameValidator.isValid(params.get(FORENAME)) || !nameValidator.isValid(params.get(SURNAME))) {
            throw new Refusal("Please enter a forename and a surname of up to 50 characters each.");
        }
        AccountProductCode productCode = AccountProductCode.getFromName(params.get(PRODUCT_CODE), null);
        if (!REGISTER_CODES.contains(productCode)) {
            throw new Refusal("Accounts can only be registered as a landowner, a consultant or a student.");
        }
        if (liveAccount(lowerCase(email)) != null) {
            throw new Refusal("An account already exists for " + email + ". Please log in instead.");
        }
        Account account = new Account();
        account.setLoginName(email);
        account.getPerson().setEmail(account.getLoginName());
        account.getPerson().setForename(params.get(FORENAME));
        account.getPerson().setSurname(params.get(SURNAME));
        account.setPassword(provider == null ? passwordHash(account, params.get(PASSWORD)) : Account.NO_PASSWORD);
        account.setProductCode(productCode);
        account.setEpsg(NumberUtils.parse(params.get(EPSG), account.getEpsg()));
        account.setTreeAssetType(new AssetType(AssetType.ASSET_TYPE_UK_TREE_ID));
        accounts.put(account.getAccountId(), account);
        return envelope(logIn(account, params, provider), false, null);
    }

    /**
     * The provider of a Google login or registration, checked against the stand-in token; null
     * when the request is a password one.
     */
    private static AuthProvider authProvider(Map<String, String> params, String email) throws Refusal {
        if (params.get(AUTH_PROVIDER) == null) {
            return null;
        }
        AuthProvider provider = AuthProvider.getFromName(params.get(AUTH_PROVIDER), null);
        if (provider == null) {
            throw new Refusal("Unknown sign-in provider " + params.get(AUTH_PROVIDER) + ".");
        }
        // A verifier of real Google ID tokens checks the token's signature, audience and expiry.
        // Here the whole check is an exact string match against googleStandInToken of the
        // lower-cased email, so a missing token or one made for another email is refused.
        if (email == null || !googleStandInToken(email).equals(params.get(AUTH_ID_TOKEN))) {
            throw new Refusal("The Google sign-in could not be verified.");
        }
        return provider;
    }

    /** Issues a new token to the account and answers with a copy of it that carries the token. */
    private static Account logIn(Account account, Map<String, String> params, AuthProvider provider) {
        account.setMobileAuthToken(UUID.randomUUID().toString());
        account.setLastMobileAccess(new Date());
        account.setLastMobileVersion(params.get(VERSION));
        account.addAuthProviderLogin(provider);
        Account reply = new Account(account);
        reply.setPushMobileAuthToken(account.getMobileAuthToken());
        return reply;
    }

    private XMLBean<?> versionCheck(Map<String, String> params) throws Refusal {
        Account account = authorise(params);
        account.setLastMobileAccess(new Date());
        account.setLastMobileVersion(params.get(VERSION));
        if (params.containsKey(SYSTEM)) {
            account.setMobileSystemVersion(params.get(SYSTEM));
            account.setMobileManufacturer(params.get(MANUFACTURER));
            account.setMobileModel(params.get(MODEL));
        }
        String telephone = params.get(TELEPHONE);
        if (!StringUtils.isBlank(telephone) && !StringUtils.NULL_STRING.equals(telephone)) {
            account.getPerson().setTelephone2(telephone);
        }
        boolean upgradeRequired = protocol(params) < SYNC_PROTOCOL_CURRENT;
        return envelope(new SyncVersionCheck(upgradeRequired, null,
                upgradeRequired ? "Please update the app to its latest version." : null, SYNC_PROTOCOL_CURRENT), false, null);
    }

    /** Marks the account deleted, revokes its token and ends its survey assignments and estate access. */
    private XMLBean<?> accountDelete(Map<String, String> params) throws Refusal {
        Account account = authorise(params);
        account.setDeleted(true);
        account.setMobileAuthToken(UUID.randomUUID().toString());
        account.setModifiedDate(new Date());
        for (Row row : List.copyOf(rows.values())) {
            if (row.bean() instanceof SurveySurveyor link && is(link.getSurveyor(), account) && !link.isDeleted()) {
                link.setDeleted(true);
                link.setModifiedDate(new Date());
                put(link);
            } else if (row.bean() instanceof EstateAccess access && is(access.getAccount(), account)) {
                rows.remove(key(access));
            }
        }
        return envelope(new Account(account), false, "Your account has been deleted.");
    }

    /** The account a request names by accountId, if it is live and the request carries its token. */
    private Account authorise(Map<String, String> params) throws Refusal {
        Account account = accounts.get(uuid(params.get(ACCOUNT_ID)));
        if (account == null || account.isDeleted() || !account.isEnabled()
                || !account.checkMobileAuthToken(protocol(params), params.get(AUTH_TOKEN))) {
            throw new Refusal("Your login is no longer valid. Please log in again.");
        }
        return account;
    }

    private Account liveAccount(String loginName) {
        for (Account account : accounts.values()) {
            if (!account.isDeleted() && account.getLoginName().equals(loginName)) {
                return account;
            }
        }
        return null;
    }

    private static String passwordHash(Account account, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest((account.getAccountId() + ":" + password).getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    //---------------------------------------------------------------------------------------------
    // Surveys

    /**
     * The caller's survey assignments, with their surveys, sites and estates, and the caller's
     * estate access, where any of them was written after the AccountSyncTime sent.
     */
    private XMLBean<?> surveyList(Map<String, String> params, boolean bs5837Only) throws Refusal {
        Account caller = authorise(params);
        long since = NumberUtils.parse(params.get(ACCOUNT_SYNCTIME), 0L);
        TreeSurveySyncBean reply = reply(caller);
        for (SurveySurveyor link : all(SurveySurveyor.class, 0, link -> is(link.getSurveyor(), caller))) {
            Survey survey = find(link.getSurvey());
            Site site = find(survey.getSite());
            Estate estate = find(site.getEstate());
            if (bs5837Only && survey.getSurveyType() != SurveyType.BS12 && survey.getSurveyType() != SurveyType.BS25) {
                continue;
            }
            if (Math.max(Math.max(syncTime(link), syncTime(survey)), Math.max(syncTime(site), syncTime(estate))) > since) {
                reply.addSurveySurveyors(List.of(link));
                reply.add(survey);
                reply.add(site);
                reply.add(estate);
                addAccount(reply, estate.getAccount());
            }
        }
        for (EstateAccess access : all(EstateAccess.class, since, access -> is(access.getAccount(), caller))) {
            Estate estate = find(access.getEstate());
            reply.addEstateAccess(List.of(access));
            reply.add(estate);
            addAccount(reply, estate.getAccount());
        }
        return envelope(reply, false, null);
    }

    /** The surveys asked for, each with everything recorded in it. */
    private XMLBean<?> surveysDownload(Map<String, String> params) throws Refusal {
        Account caller = authorise(params);
        TreeSurveySyncBean reply = reply(caller);
        reply.setStorageAccess(storageAccess);
        Set<UUID> estateIds = new HashSet<>();
        for (UUID surveyId : StringUtils.toUUIDs(params.get(SURVEY_IDS))) {
            Survey survey = find(new Survey(surveyId));
            if (survey == null || survey.isDeleted() || !(assigned(caller, survey)
                    || EnumSet.of(EstateAccessLevel.A, EstateAccessLevel.M).contains(accessLevel(caller, find(survey.getSite()).getEstate())))) {
                throw new Refusal("Survey " + surveyId + " is not available to you.");
            }
            addSurvey(reply, caller, survey, 0, true);
            estateIds.add(find(survey.getSite()).getEstate().getEstateId());
        }
        // An estate's own types are sent in full: the device may not have had that estate before.
        addAssetTypes(reply, estateIds, NumberUtils.parse(params.get(ASSET_TYPE_SYNCTIME), 0L), 0);
        return envelope(reply, false, null);
    }

    /**
     * Stores one survey's changes from the device (the newer modifiedDate wins, row by row) and
     * answers with everything of that survey written since the device's last sync of it.
     */
    private XMLBean<?> syncDevice(Map<String, String> params) throws Refusal {
        Account caller = authorise(params);
        TreeSurveySyncBean upload = uploaded(params);
        if (upload.getSurveyors() == null || upload.getSurveyors().stream().noneMatch(account -> is(account, caller))) {
            throw new Refusal("The survey data sent belongs to another account.");
        }
        if (upload.getSurveys() == null || upload.getSurveys().size() != 1) {
            throw new Refusal("Exactly one survey can be synced at a time.");
        }
        Survey survey = upload.getSurveys().iterator().next();
        long since = survey.getRemoteSyncTime() == null ? 0 : survey.getRemoteSyncTime().getTime();
        survey.setRemoteSyncTime(null);
        Survey known = find(survey);
        Site site = find(known != null ? known.getSite() : survey.getSite());
        if (site == null || !is(survey.getSite(), site)) {
            throw new Refusal("The survey's site is not on the server.");
        }
        Estate estate = find(site.getEstate());
        if (!EnumSet.of(EstateAccessLevel.A, EstateAccessLevel.M, EstateAccessLevel.S).contains(accessLevel(caller, estate))) {
            throw new Refusal("You may not change surveys of " + estate.getEstateName() + ".");
        }
        if (known != null) {
            if (!assigned(caller, known)) {
                throw new Refusal("This survey is no longer assigned to you.");
            }
            if (known.getSurveyStatus() == SurveyStatus.C || known.getSurveyStatus() == SurveyStatus.L) {
                throw new Refusal("This survey is closed on the server and can no longer be changed.");
            }
        } else if (all(Survey.class, 0, other -> is(other.getSite(), site)
                && other.getSurveyType() == survey.getSurveyType() && assigned(caller, other)).isEmpty()) {
            // A survey new to the server is a copy the device made of one assigned to the caller.
            throw new Refusal("This survey is not on the server.");
        }
        for (Object row : rowsToStore(upload, caller, survey, known == null, site, estate)) {
            Row stored = rows.get(key(row));
            if (stored == null || modified(stored.bean()) < modified(row)) {
                put(row);
            }
        }
        long assetTypeSince = NumberUtils.parse(params.get(ASSET_TYPE_SYNCTIME), 0L);
        TreeSurveySyncBean reply = reply(caller);
        reply.setStorageAccess(storageAccess);
        addSurvey(reply, caller, find(survey), since, false);
        addAssetTypes(reply, Set.of(estate.getEstateId()), assetTypeSince, assetTypeSince);
        return envelope(reply, false, null);
    }

    private static TreeSurveySyncBean uploaded(Map<String, String> params) throws Refusal {
        TreeSurveySyncBean upload;
        try {
            XMLBean<TreeSurveySyncBean> xmlBean = params.get(RESULT) == null ? null : TSXStreamUtils.fromXML(params.get(RESULT));
            upload = xmlBean == null ? null : xmlBean.getResult();
        } catch (XStreamException | ClassCastException e) {
            throw new Refusal("The survey data sent could not be read: " + e.getMessage());
        }
        if (upload == null) {
            throw new Refusal("No survey data was sent.");
        }
        upload.makeCompatibleWithCurrent(protocol(params));
        return upload;
    }

    /**
     * The rows of an upload to store, each checked to belong to the survey synced before any is
     * stored. The estate is the server's and is not taken from the device. Media files of
     * inspections the server does not hold are left out: the device sends the media of the whole
     * site, and those come again with their own survey.
     */
    private List<Object> rowsToStore(TreeSurveySyncBean upload, Account caller, Survey survey, boolean newSurvey,
            Site site, Estate estate) throws Refusal {
        List<Object> store = new ArrayList<>();
        store.add(survey);
        for (Estate uploadedEstate : union(upload.getEstates())) {
            check(is(uploadedEstate, estate));
        }
        for (Site uploadedSite : union(upload.getSites())) {
            check(is(uploadedSite, site) && is(uploadedSite.getEstate(), estate));
            store.add(uploadedSite);
        }
        boolean callerAssigned = false;
        for (SurveySurveyor link : union(upload.getSurveySurveyors())) {
            check(is(link.getSurvey(), survey) && (find(link) != null || is(link.getSurveyor(), caller)));
            callerAssigned |= is(link.getSurveyor(), caller) && !link.isDeleted();
            store.add(link);
        }
        if (newSurvey && !callerAssigned) {
            throw new Refusal("The new survey is not assigned to you.");
        }
        Map<UUID, Inspection> inspections = new HashMap<>();
        for (Inspection inspection : all(Inspection.class, 0, inspection -> is(inspection.getSurvey(), survey))) {
            inspections.put(inspection.getInspectionId(), inspection);
        }
        List<Inspection> uploadedInspections = union(upload.getTreeSafety2Inspections(), upload.getFurnitureInspections(),
                upload.getBs12Inspections(), upload.getBs25Inspections());
        for (Inspection inspection : uploadedInspections) {
            Inspection stored = find(inspection);
            check(is(inspection.getSurvey(), survey) && (stored == null || is(stored.getSurvey(), survey)));
            inspections.put(inspection.getInspectionId(), inspection);
            store.add(inspection);
        }
        for (InspectionPart part : union(upload.getRecommendations(), upload.getMultipleSubTypes(),
                upload.getTreeCavats(), upload.getTreeTempos(), upload.getTreeBngs())) {
            check(inspections.containsKey(part.getInspectionId()));
            store.add(part);
        }
        for (MediaFile mediaFile : union(upload.getMediaFiles())) {
            UUID inspectionId = mediaFile.getInspection() == null ? null : mediaFile.getInspection().getInspectionId();
            Inspection inspection = inspections.containsKey(inspectionId) ? inspections.get(inspectionId) : find(mediaFile.getInspection());
            if (inspection != null) {
                Survey inspectionSurvey = find(inspection.getSurvey());
                check(is(inspection.getSurvey(), survey) || (inspectionSurvey != null && is(inspectionSurvey.getSite(), site)));
                store.add(mediaFile);
            }
        }
        for (SiteShape siteShape : union(upload.getSiteShapes())) {
            check(is(siteShape.getSite(), site));
            store.add(siteShape);
        }
        for (MapLayer mapLayer : union(upload.getMapLayers())) {
            check(is(mapLayer.getEstate(), estate));
            store.add(mapLayer);
        }
        Map<UUID, AssetType> assetTypes = new HashMap<>();
        for (AssetType assetType : union(upload.getAssetTypes())) {
            check(assetType.getEstate() != null && is(assetType.getEstate(), estate));
            assetTypes.put(assetType.getAssetTypeId(), assetType);
            store.add(assetType);
        }
        for (AssetSubType assetSubType : union(upload.getAssetSubTypes())) {
            AssetType assetType = assetTypes.containsKey(assetSubType.getAssetType().getAssetTypeId())
                    ? assetTypes.get(assetSubType.getAssetType().getAssetTypeId()) : find(assetSubType.getAssetType());
            check(assetType != null && assetType.getEstate() != null && is(assetType.getEstate(), estate));
            store.add(assetSubType);
        }
        return store;
    }

    private static void check(boolean inScope) throws Refusal {
        if (!inScope) {
            throw new Refusal("The survey data sent holds rows of another survey, site or estate.");
        }
    }

    /** A reply to the caller, with the server time now as its syncTime. */
    private TreeSurveySyncBean reply(Account caller) {
        TreeSurveySyncBean reply = new TreeSurveySyncBean(stamp());
        reply.add(caller);
        return reply;
    }

    /**
     * Adds a survey with its site, its estate (with the owner and the caller's access) and the rows
     * of the survey written after the given server time. A download leaves out deleted inspections
     * and their parts; a sync sends deletions too, so the device learns of them.
     */
    private void addSurvey(TreeSurveySyncBean reply, Account caller, Survey survey, long since, boolean liveOnly) {
        Site site = find(survey.getSite());
        Estate estate = find(site.getEstate());
        reply.add(survey);
        reply.add(site);
        reply.add(estate);
        addAccount(reply, estate.getAccount());
        reply.addEstateAccess(all(EstateAccess.class, 0, access -> is(access.getEstate(), estate) && is(access.getAccount(), caller)));
        reply.addCustomFields(all(EstateCustomField.class, 0, field -> is(field.getEstate(), estate)));
        reply.addMapLayers(all(MapLayer.class, since, mapLayer -> is(mapLayer.getEstate(), estate)));
        reply.addSiteShapes(all(SiteShape.class, since, siteShape -> is(siteShape.getSite(), site)));
        Set<UUID> inspectionIds = new HashSet<>();
        for (Inspection inspection : all(Inspection.class, 0, inspection -> is(inspection.getSurvey(), survey)
                && !(liveOnly && inspection.isDeleted()))) {
            inspectionIds.add(inspection.getInspectionId());
            if (syncTime(inspection) > since) {
                reply.add(inspection);
                addAccount(reply, inspection.getSurveyor());
            }
        }
        for (InspectionPart part : all(InspectionPart.class, since, part -> inspectionIds.contains(part.getInspectionId())
                && !(liveOnly && part.isDeleted()))) {
            if (part instanceof Recommendation recommendation) {
                reply.add(recommendation);
                addAccount(reply, recommendation.getWorkBy());
            } else if (part instanceof MultipleSubType multipleSubType) {
                reply.add(multipleSubType);
            } else if (part instanceof TreeCavat treeCavat) {
                reply.add(treeCavat);
            } else if (part instanceof TreeTempo treeTempo) {
                reply.add(treeTempo);
            } else if (part instanceof TreeBng treeBng) {
                reply.add(treeBng);
            }
        }
        reply.addMediaFiles(all(MediaFile.class, since, mediaFile -> mediaFile.getInspection() != null
                && inspectionIds.contains(mediaFile.getInspection().getInspectionId()) && !(liveOnly && mediaFile.isDeleted())));
    }

    /** Global asset types and those of the given estates, with their sub types, written after the given times. */
    private void addAssetTypes(TreeSurveySyncBean reply, Set<UUID> estateIds, long globalSince, long estateSince) {
        for (Row row : rows.values()) {
            AssetType assetType = row.bean() instanceof AssetSubType assetSubType ? find(assetSubType.getAssetType())
                    : row.bean() instanceof AssetType type ? type : null;
            if (assetType == null) {
                continue;
            }
            boolean global = assetType.getEstate() == null;
            if ((global || estateIds.contains(assetType.getEstate().getEstateId())) && row.syncTime() > (global ? globalSince : estateSince)) {
                if (row.bean() instanceof AssetSubType assetSubType) {
                    reply.addAssetSubTypes(List.of(assetSubType));
                } else {
                    reply.addAssetTypes(List.of(assetType));
                }
            }
        }
    }

    /** Adds an account the server holds, given a reference to it. */
    private void addAccount(TreeSurveySyncBean reply, Account reference) {
        Account account = reference == null ? null : accounts.get(reference.getAccountId());
        if (account != null) {
            reply.add(account);
        }
    }

    private boolean assigned(Account account, Survey survey) {
        SurveySurveyor link = find(new SurveySurveyor(account, survey));
        return link != null && !link.isDeleted();
    }

    private EstateAccessLevel accessLevel(Account account, Estate estate) {
        EstateAccess access = find(new EstateAccess(estate, account, null));
        return access == null ? null : access.getAccessLevel();
    }

    //---------------------------------------------------------------------------------------------
    // Create client page

    /**
     * GET shows a form; POST creates an estate owned by the caller with a site and an active survey
     * assigned to the caller (and to the client's own account, if one is named, with manager access
     * to the estate; and a built-in tree-safety form, if a "treeSafetyForm" is named, as the estate's
     * custom fields), then hands the survey to the app to download.
     */
    private String createClient(String method, String path, Map<String, String> params) {
        Account caller;
        try {
            caller = authorise(params);
        } catch (Refusal refusal) {
            return page("<p>" + escape(refusal.getMessage()) + "</p>");
        }
        if (!caller.getProductCode().hasMultipleClients()) {
            return page("<p>Your account type cannot create clients.</p>");
        }
        if (!"POST".equals(method)) {
            return clientForm(path, params, null);
        }
        String estateName = params.get("estateName");
        String siteName = params.get("siteName");
        String surveyName = params.get("surveyName");
        SurveyType surveyType = SurveyType.getFromName(params.get("surveyType"), null);
        if (!new StringLengthValidator(Estate.ESTATE_NAME_MAX_LENGTH).isValid(estateName)
                || !new StringLengthValidator(Site.SITE_NAME_MAX_LENGTH).isValid(siteName)
                || !new StringLengthValidator(Survey.SURVEY_NAME_MAX_LENGTH).isValid(surveyName)) {
            return clientForm(path, params, "Please fill in every name.");
        }
        if (!CLIENT_SURVEY_TYPES.contains(surveyType)) {
            return clientForm(path, params, "Please choose a survey type.");
        }
        // The client's own account, if named, manages the estate and is assigned the survey too.
        String clientEmail = lowerCase(params.get("clientEmail"));
        Account clientAccount = StringUtils.isBlank(clientEmail) ? null : liveAccount(clientEmail);
        if (!StringUtils.isBlank(clientEmail) && (clientAccount == null || is(clientAccount, caller))) {
            return clientForm(path, params, "There is no other account for " + clientEmail + ".");
        }
        Estate estate = new Estate(caller);
        estate.setEstateName(estateName);
        estate.setProductCode(EstateProductCode.CL_DEFAULT);
        // The client's tree-safety form, if one of the website's built-in forms is named, as the
        // website's form page would set it up: all its fields become the estate's custom fields.
        Function<Estate, TreeSafetyFormDefinition> treeSafetyForm = TREE_SAFETY_FORMS.get(Objects.toString(params.get("treeSafetyForm"), ""));
        boolean builtIn = surveyType == SurveyType.TS && treeSafetyForm != null;
        // A sub-form asked for is shown on the estate's form of the survey type: its field, made visible.
        InspectionFormDefinition treeForm = switch (surveyType) {
            case TS -> builtIn ? treeSafetyForm.apply(estate) : new TreeSafetyFormDefinition(estate);
            case BS12 -> new BS12FormDefinition(estate);
            case BS25 -> new BS25FormDefinition(estate);
            default -> null;
        };
        List<EstateCustomField> fields = builtIn ? new ArrayList<>(treeForm.getFields().values()) : new ArrayList<>();
        for (String columnName : CLIENT_SUB_FORMS) {
            if (params.get(columnName) != null) {
                EstateCustomField field = treeForm == null ? null : treeForm.get(columnName);
                if (field == null) {
                    return clientForm(path, params, "This survey type's form has no "
                            + columnName.replace("Form", "").toUpperCase(Locale.ROOT) + " sub-form; for a tree-safety survey, choose a tree-safety form.");
                }
                if (!builtIn) {
                    field = new EstateCustomField(estate, field);
                    fields.add(field);
                }
                field.setStatus(EstateCustomFieldStatus.V);
            }
        }
        EstateAccess access = new EstateAccess(estate, caller, EstateAccessLevel.A);
        access.setEstateAccessId(++lastEstateAccessId);
        Site site = new Site(estate, siteName, null, null, null);
        Survey survey = new Survey(site, surveyName, new Date(), null, null, surveyType, SurveyStatus.A);
        survey.setCavatUnitValue(TreeCavat.CAVAT_UNIT_VALUE_DEFAULT);
        SurveySurveyor link = new SurveySurveyor(caller, survey);
        for (Object row : List.of(estate, access, site, survey, link)) {
            put(row);
        }
        if (clientAccount != null) {
            EstateAccess clientAccess = new EstateAccess(estate, clientAccount, EstateAccessLevel.M);
            clientAccess.setEstateAccessId(++lastEstateAccessId);
            put(clientAccess);
            put(new SurveySurveyor(clientAccount, survey));
        }
        for (EstateCustomField field : fields) {
            field.setFieldId(++lastFieldId);
            field.setModifiedDate(new Date());
            put(field);
        }
        return page("<p>Created " + escape(surveyName) + ".</p>\n<script>window.Android.downloadSurvey('" + survey.getSurveyId() + "');</script>");
    }

    private static String clientForm(String path, Map<String, String> params, String message) {
        StringBuilder html = new StringBuilder();
        if (message != null) {
            html.append("<p>").append(escape(message)).append("</p>\n");
        }
        html.append("<form method=\"post\" action=\"").append(escape(path)).append("\">\n");
        for (String name : List.of(ACCOUNT_ID, AUTH_TOKEN, PROTOCOL, VERSION)) {
            if (params.get(name) != null) {
                html.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(escape(params.get(name))).append("\">\n");
            }
        }
        textField(html, params, "estateName", "Client name", Estate.ESTATE_NAME_MAX_LENGTH);
        textField(html, params, "siteName", "Site name", Site.SITE_NAME_MAX_LENGTH);
        textField(html, params, "surveyName", "Survey name", Survey.SURVEY_NAME_MAX_LENGTH);
        html.append("<p><label>Client's account email (optional)<br><input name=\"clientEmail\" type=\"email\" value=\"")
                .append(escape(Objects.toString(params.get("clientEmail"), ""))).append("\"></label></p>\n");
        html.append("<p><label>Survey type<br><select name=\"surveyType\">\n");
        for (SurveyType type : CLIENT_SURVEY_TYPES) {
            html.append("<option value=\"").append(type.name()).append(type.name().equals(params.get("surveyType")) ? "\" selected>" : "\">")
                    .append(escape(type.getLabel())).append("</option>\n");
        }
        html.append("</select></label></p>\n<p><label>Tree-safety form (optional)<br><select name=\"treeSafetyForm\">\n<option value=\"\"></option>\n");
        for (String form : new TreeSet<>(TREE_SAFETY_FORMS.keySet())) {
            html.append("<option").append(form.equals(params.get("treeSafetyForm")) ? " selected>" : ">").append(form).append("</option>\n");
        }
        html.append("</select></label></p>\n<p>Tree sub-forms:");
        for (String subForm : CLIENT_SUB_FORMS) {
            html.append("<br><label><input type=\"checkbox\" name=\"").append(subForm).append(params.get(subForm) != null ? "\" checked>" : "\">")
                    .append(subForm.replace("Form", "").toUpperCase(Locale.ROOT)).append("</label>");
        }
        html.append("</p>\n<p><button type=\"submit\">Create</button></p>\n</form>");
        return page(html.toString());
    }

    private static void textField(StringBuilder html, Map<String, String> params, String name, String label, int maxLength) {
        html.append("<p><label>").append(label).append("<br><input name=\"").append(name).append("\" maxlength=\"").append(maxLength)
                .append("\" required value=\"").append(escape(Objects.toString(params.get(name), ""))).append("\"></label></p>\n");
    }

    private static String page(String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Create client</title></head>\n"
                + "<body>\n<h1>Create client</h1>\n" + body + "\n</body></html>\n";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    //---------------------------------------------------------------------------------------------
    // Storage

    /** Server write times, strictly increasing: a row written after a reply is later than that reply's syncTime. */
    private long stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    private void put(Object bean) {
        rows.put(key(bean), new Row(bean, stamp()));
    }

    /** The stored row with the same key as the given bean (which may hold just the id), or null. */
    @SuppressWarnings("unchecked")
    private <T> T find(T probe) {
        Row row = probe == null ? null : rows.get(key(probe));
        return row == null ? null : (T) row.bean();
    }

    private long syncTime(Object bean) {
        Row row = rows.get(key(bean));
        return row == null ? 0 : row.syncTime();
    }

    /** The stored rows of a type written after the given server time that pass the filter. */
    private <T> List<T> all(Class<T> type, long since, Predicate<T> filter) {
        List<T> found = new ArrayList<>();
        for (Row row : rows.values()) {
            if (type.isInstance(row.bean()) && row.syncTime() > since && filter.test(type.cast(row.bean()))) {
                found.add(type.cast(row.bean()));
            }
        }
        return found;
    }

    /** Identifies a row the way the app's tables do. */
    private static String key(Object bean) {
        if (bean instanceof Estate estate) {
            return "estate " + estate.getEstateId();
        } else if (bean instanceof EstateCustomField field) {
            return "estateCustomField " + field.getFieldId();
        } else if (bean instanceof EstateAccess access) {
            return "estateAccess " + access.getEstate().getEstateId() + " " + access.getAccount().getAccountId();
        } else if (bean instanceof Site site) {
            return "site " + site.getSiteId();
        } else if (bean instanceof SiteShape siteShape) {
            return "siteShape " + siteShape.getSiteShapeId();
        } else if (bean instanceof MapLayer mapLayer) {
            return "mapLayer " + mapLayer.getMapLayerId();
        } else if (bean instanceof Survey survey) {
            return "survey " + survey.getSurveyId();
        } else if (bean instanceof SurveySurveyor link) {
            return "surveySurveyor " + link.getSurvey().getSurveyId() + " " + link.getSurveyor().getAccountId();
        } else if (bean instanceof AssetType assetType) {
            return "assetType " + assetType.getAssetTypeId();
        } else if (bean instanceof AssetSubType assetSubType) {
            return "assetSubType " + assetSubType.getAssetSubTypeId();
        } else if (bean instanceof Inspection inspection) {
            return "inspection " + inspection.getInspectionId();
        } else if (bean instanceof Recommendation recommendation) {
            return "recommendation " + recommendation.getInspectionId() + " " + recommendation.getItemNumber();
        } else if (bean instanceof MultipleSubType multipleSubType) {
            return "multipleSubType " + multipleSubType.getInspectionId() + " " + multipleSubType.getAssetSubTypeId();
        } else if (bean instanceof InspectionPart2 part) {
            return part.getClass().getSimpleName() + " " + part.getInspectionId();
        } else if (bean instanceof MediaFile mediaFile) {
            return "mediaFile " + mediaFile.getMediaFileId();
        }
        throw new IllegalArgumentException("Not stored here: " + bean.getClass().getName());
    }

    private static long modified(Object bean) {
        Date modifiedDate = ((IDatabaseObject<?>) bean).getModifiedDate();
        return modifiedDate == null ? 0 : modifiedDate.getTime();
    }

    //---------------------------------------------------------------------------------------------
    // Small helpers

    private static boolean is(Account a, Account b) {
        return a != null && b != null && Objects.equals(a.getAccountId(), b.getAccountId());
    }

    private static boolean is(Estate a, Estate b) {
        return a != null && b != null && Objects.equals(a.getEstateId(), b.getEstateId());
    }

    private static boolean is(Site a, Site b) {
        return a != null && b != null && Objects.equals(a.getSiteId(), b.getSiteId());
    }

    private static boolean is(Survey a, Survey b) {
        return a != null && b != null && Objects.equals(a.getSurveyId(), b.getSurveyId());
    }

    @SafeVarargs
    private static <T> List<T> union(Collection<? extends T>... sets) {
        List<T> list = new ArrayList<>();
        for (Collection<? extends T> set : sets) {
            if (set != null) {
                list.addAll(set);
            }
        }
        return list;
    }

    private static int protocol(Map<String, String> params) {
        return NumberUtils.parse(params.get(PROTOCOL), SYNC_PROTOCOL_CURRENT);
    }

    private static UUID uuid(String text) {
        try {
            return text == null ? null : UUID.fromString(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String lowerCase(String text) {
        return text == null ? null : text.toLowerCase(Locale.ROOT);
    }
}
