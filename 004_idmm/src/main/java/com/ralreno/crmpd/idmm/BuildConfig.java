package com.ralreno.crmpd.idmm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

public class BuildConfig {

    private final static String CLIENT_ID = "clientID";
    private final static String BROKER_URL = "brokerURL";
    private final static String USERNAME = "userName";
    private final static String PASSWORD = "password";
    private final static String DESTINATION = "destination";

    private String brokerURL;

    private String userName = "test";

    private String password = "test";

    private String clientID;

    private boolean useTopic = true;

    private String destination;

    private String messageSelector;

    private MessageListener messageListener;

    private boolean useTransaction;

    private boolean resultToTopic;

    private boolean successToRusult;

    private boolean durable;

    private Map<Object, Object> properties;

    public String getBrokerURL() {
        return brokerURL;
    }

    public void setBrokerURL(String brokerURL) {
        this.brokerURL = brokerURL;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public boolean isUseTopic() {
        return useTopic;
    }

    public void setUseTopic(boolean useTopic) {
        this.useTopic = useTopic;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getMessageSelector() {
        return messageSelector;
    }

    public void setMessageSelector(String messageSelector) {
        this.messageSelector = messageSelector;
    }

    public MessageListener getMessageListener() {
        return messageListener;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public boolean isUseTransaction() {
        return useTransaction;
    }

    public void setUseTransaction(boolean useTransaction) {
        this.useTransaction = useTransaction;
    }

    public boolean isResultToTopic() {
        return resultToTopic;
    }

    public void setResultToTopic(boolean resultToTopic) {
        this.resultToTopic = resultToTopic;
    }

    public boolean isSuccessToRusult() {
        return successToRusult;
    }

    public void setSuccessToRusult(boolean successToRusult) {
        this.successToRusult = successToRusult;
    }

    public boolean isDurable() {
        return durable;
    }

    public void setDurable(boolean durable) {
        this.durable = durable;
    }

    public void check() {
        if (this.brokerURL == null) {
            throw new IllegalStateException("brokerURL of " + this + " must be set");
        }

        if (this.destination == null) {
            throw new IllegalArgumentException("destination of " + this + " must be set");
        }

        if (this.userName == null) {
            throw new IllegalArgumentException("userName of " + this + " must be set");
        }

        if (this.password == null) {
            throw new IllegalArgumentException("password of " + this + " must be set");
        }
    }

    private BuildConfig set(Map<Object, Object> map) {

        if (map.containsKey(CLIENT_ID)) {
            this.setClientID(map.get(CLIENT_ID).toString());
        }
        if (map.containsKey(BROKER_URL)) {
            this.setBrokerURL(map.get(BROKER_URL).toString());
        }
        if (map.containsKey(USERNAME)) {
            this.setUserName(map.get(USERNAME).toString());
        }
        if (map.containsKey(PASSWORD)) {
            this.setPassword(map.get(PASSWORD).toString());
        }

        if (map.containsKey(DESTINATION)) {
            this.setDestination(map.get(DESTINATION).toString());
        }

        this.properties = map;
        return this;
    }

    public String get(String key) {
        Object s = properties.get(key);
        if (s == null) {
            throw new IllegalArgumentException(key);
        }
        return s.toString();
    }

    public int getInt(String key) {
        return Integer.parseInt(get(key));
    }

    public long getLong(String key) {
        return Long.parseLong(get(key));
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(get(key));
    }

    public static BuildConfig load(Map<Object, Object> map) {
        return new BuildConfig().set(map);
    }

    public static BuildConfig load(Properties p) {
        return new BuildConfig().set(p);
    }

    public static BuildConfig load(File file) throws IOException {
        Properties p = new Properties();
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(file);
            p.load(inStream);
        } finally {
            if (inStream != null) {
                inStream.close();
            }
        }
        return new BuildConfig().set(p);
    }

    public static BuildConfig loadFromXML(File file) throws IOException {
        Properties p = new Properties();
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(file);
            p.loadFromXML(inStream);
        } finally {
            if (inStream != null) {
                inStream.close();
            }
        }
        return new BuildConfig().set(p);
    }
}
