/*
 * Holds the element and attribute names used to read the configuration tree: connections, server
 * aliases, communication modes, services with their workers, queries and result providers, engine
 * groups and data sources. Several names share one string, so the element or attribute that
 * carries them tells them apart: ELEMENT_ID and ATTRIBUTE_ID are both "id", ATTRIBUTE_SERVER_TO
 * and ATTRIBUTE_TO are both "to", and ELEMENT_TYPE and ELEMENT_DATA_RDBMSTYPE are both "type".
 */
package com.telnorio.t3series.simpleserver.common;

public class ConfigurationConstants {
    /**
     * Throws even when called from inside the class, so no instance can ever exist.
     */
    private ConfigurationConstants() {
        throw new IllegalStateException("Constants class");
    }

    public static final String DELIMITER_ALIASES = ";";

    public static final String ELEMENT_ID = "id";

    /**
     * Same string as ELEMENT_ID, so a lookup by "id" cannot tell an element from an attribute
     * without context.
     */
    public static final String ATTRIBUTE_ID = "id";
    public static final String ATTRIBUTE_FACTORY_CLASS = "factory-class";
    // ELEMENT
    public static final String ELEMENT_CONNECTIONS = "connections"; // 하단구조 (connection). 프로토콜,호스트,포트,컨텍스트패스
    public static final String ELEMENT_CONNECTION = "connection"; // 연결정보
    public static final String ELEMENT_HOST = "host";
    public static final String ELEMENT_PORT = "port";
    public static final String ELEMENT_CONTEXT_PATH = "context-path";
    public static final String ELEMENT_PROTOCOL = "protocol";
    public static final String ELEMENT_ATTRIBUTES = "attributes";

    public static final String ELEMENT_SERVER_ALIASES = "server-aliases"; // 하단구조 (server-alias). id를 직접명시하지 않고 server-alias로 참조
    public static final String ELEMENT_SERVER_ALIAS = "alias"; // 서버참조
    public static final String ELEMENT_COMMUNICATION_MODE = "communication-mode"; // 하단구조 (type,server/client,from/to)
    public static final String ELEMENT_TYPE = "type"; // 요청 : request, 응답 : response
    public static final String ELEMENT_SERVER = "server"; // 서버링크
    public static final String ELEMENT_CLIENT = "client"; // 클라이언트링크
    /**
     * "to" is also the value of ATTRIBUTE_TO further down.
     */
    public static final String ATTRIBUTE_SERVER_TO = "to";
    public static final String ATTRIBUTE_SERVER_FROM = "from";
    public static final String ATTRIBUTE_PLATFORM = "platform";

    public static final String ELEMENT_SERVICES = "services"; // 서비스 목록 부모
    public static final String ELEMENT_SERVICE = "service";
    public static final String ELEMENT_WORKS = "workers"; // 하단구조 (worker)
    public static final String ELEMENT_WORK = "worker";
    /**
     * T3SimpleServerConfig copies the top-level entry with this name into the InitDatasource
     * worker config.
     */
    public static final String ELEMENT_QUERIES = "queries"; // 서비스 query 부모
    public static final String ELEMENT_QUERY = "query"; // 서비스 query
    public static final String ELEMENT_OUTPUT = "output";
    
    public static final String ELEMENT_RESULT_PROVIDERS = "result-providers"; // 결과값
    public static final String ELEMENT_RESULT_PROVIDER = "result-provider"; // 결과값
    public static final String ATTRIBUTE_ALIASES = "aliases"; // alias 속성
    public static final String ATTRIBUTE_TO = "to";
    public static final String ATTRIBUTE_USE_QUERY ="use"; // use attribute
    public static final String ATTRIBUTE_INIT_STEP = "init-step";
    /**
     * Separator string ":" paired with the init-step attribute name.
     */
    public static final String ATTRIBUTE_INIT_STEP_SPLITTER = ":";
    public static final String ATTRIBUTE_STEP = "step";
    public static final String ATTRIBUTE_WORK_ON_FAIL = "work-on-fail";

    public static final String ATTRIBUTE_STOP_ON_SUCCESS = "stop-on-success";
    public static final String ATTRIBUTE_INIT_SERVICES = "init-services";

    public static final String ELEMENT_ENGINE = "engine"; // 하단구조 (container,engine-groups). 엔진 목록 부모
    public static final String ELEMENT_CONTAINER = "container"; // 컨테이너
    public static final String ELEMENT_ENGINE_GROUPS = "engine-groups"; // 하단구조 (engine-group). 엔진그룹 목록의 부모
    public static final String ELEMENT_ENGINE_GROUP = "engine-group"; //하단구조 (host,port,references,attributes). 엔진 그룹
    public static final String ELEMENT_REFERENCES = "references"; //하단구조 (reference) 레퍼런스 그룹 부모
    public static final String ELEMENT_REFERENCE = "reference"; //하단구조 (reference) 레퍼런스 1개 의미. attribute: refer, matcher-class

    public static final String ATTRIBUTE_REFER = "refer";
    public static final String ATTRIBUTE_MATCHER_CLASS = "matcher-class";

    /**
     * Also read from the top-level configuration map by T3SimpleServerConfig and passed to the
     * DatasourceInitializer worker when present.
     */
    public static final String ELEMENT_DATA_SOURCES = "data-sources"; //하단구조 (data-source)
    public static final String ELEMENT_DATA_SOURCE = "data-source"; //하단구조 (url,user,password,rdbms-type,driver,row-processor)
    public static final String ELEMENT_DATA_URL = "url"; //jdbc connect url
    public static final String ELEMENT_DATA_USER = "user";
    public static final String ELEMENT_DATA_PASSWORD = "password";
    public static final String ELEMENT_DATA_ENCRYPTION = "encryption";
    /**
     * Value "type", identical to ELEMENT_TYPE, so its meaning depends on whether it sits under a
     * data-source or a communication-mode element.
     */
    public static final String ELEMENT_DATA_RDBMSTYPE = "type";
    public static final String ELEMENT_DATA_DRIVER = "driver";
    public static final String ELEMENT_DATA_ROW_PROCESSOR = "row-processor";

    public static final String ATTRIBUTE_DATA_SOURCE_ID = "data-source-id";
    public static final String ATTRIBUTE_FETCH_SIZE = "fetch-size";
    public static final String ATTRIBUTE_MAX_IDLE = "max-idle-connection";
    public static final String ATTRIBUTE_MAX_TOTAL = "max-total-connection";  
}
