/*
 * Sends a message map to the remote engine named by its first recipient and returns the reply map,
 * as the shared base of the sync and async clients. runService validates the message, resolves the
 * target through the registry, builds a WebClient for that entry and blocks on a JSON POST to
 * /engine/service, re-posting on connection failures up to the message's repeat count. Lookup
 * misses and result-content errors become failure responses addressed to the sender.
 */
package com.telnorio.t3series.simpleserver;

import com.telnorio.t3series.platform.message.MessageOperator;
import com.telnorio.t3series.platform.message.ServiceResultContentException;
import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.platform.registry.Registry;
import com.telnorio.t3series.platform.registry.RemoteEntry;

import io.netty.handler.ssl.SslContextBuilder;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.client.reactive.ReactorClientHttpConnector;
import org.springframework.web.reactive.function.client.ExchangeStrategies;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.netty.http.client.HttpClient;

public class T3ClientAbstract {

	private static final Logger logger = LoggerFactory.getLogger("com.telnorio.t3simpleserver");
	private static final long TIMEOUT_MINS = 60;
	
	private final Registry registry;
	/**
	 * Single worker thread that subclasses submit runService to; both subclasses shut it down
	 * after their call.
	 */
	protected final ExecutorService executor = Executors.newSingleThreadExecutor();
	
	public T3ClientAbstract(final Registry registry) {
		this.registry = registry;
	}

	@SuppressWarnings("unchecked")
	protected Map<String, Object> runService(final Map<String, Object> msg) throws ServiceResultContentException {
		Map<String, Object> message = MessageOperator.validateMessage(msg);

		// 대상 찾기
		String[] to = MessageOperator.getTo(message);
		RemoteEntry find = (RemoteEntry) registry.lookup(to[0]);
		// An unknown target yields a RESULT_CODE_MISSING_TARGET failure response instead of an
		// exception.
		if (find == null){
			return MessageOperator.makeResponseMessage(MessageOperator.getFrom(message), 
					message, 
					ServiceResultContentOperator.createITypeContent(false, 
							"RESULT_CODE_MISSING_TARGET", "cannot find destination: " + to[0])
					);
		}
		
		try {
			String baseUrl = createBaseUrl(find);
			
			// maxInMemorySize(-1) removes the buffer limit so large response bodies can be decoded
			// into a Map.
			ExchangeStrategies exchangeStrategies = ExchangeStrategies.builder()
				.codecs(configurer -> configurer.defaultCodecs().maxInMemorySize(-1))
				.build();

			HttpClient httpClient = HttpClient.create()
		    	.secure(t -> {
					try {
						t.sslContext(SslContextBuilder.forClient().build());
					} catch (SSLException e) {
						logger.error("SSLException\n", e);
		    		}
				});
			
			final WebClient webClient = WebClient
					.builder()
					.baseUrl(baseUrl)
					.defaultHeader(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
					.exchangeStrategies(exchangeStrategies)
					.clientConnector(new ReactorClientHttpConnector(httpClient))
					.build();

			// block() waits up to TIMEOUT_MINS minutes; a timeout or an error status from
			// retrieve() is not caught here, and the sync and async wrappers turn it into an error
			// result.
			Map<String, Object> result = webClient
				.post()
				.uri("/engine/service")
				.bodyValue(message)
				.retrieve()
				.bodyToMono(Map.class)
				.timeout(Duration.ofMinutes(TIMEOUT_MINS))
				.block();

			Object contents = MessageOperator.getContents(result);

			if(isServiceFailed(contents)) {
				
				// Retries start only for a connection-failure reply with a positive repeat count;
				// with repeatCount 2, count runs 0, 1, 2, so up to three more POSTs are sent.
				int repeatCount = MessageOperator.getRepeatCount(message);
				if(repeatCount > 0) {
					int count = 0;
					do {
						result = webClient
							.post()
							.uri("/engine/service")
							.bodyValue(message)
							.retrieve()
							.bodyToMono(Map.class)
							.timeout(Duration.ofMinutes(TIMEOUT_MINS))
							.block();
						
						contents = MessageOperator.getContents(result);

						// Stops at the first standard success; otherwise the last reply is
						// returned even if it still failed.
						if(isServiceSucceed(contents)) {
							break;
						}

						count++;
					} while(count <= repeatCount);
				}
			}

			return result;

		} catch (ServiceResultContentException e) {
			return createErrorResult(message, e);
		}
	}

	/**
	 * Builds a RESULT_CODE_FAIL response back to the message's sender; the exception text is only
	 * logged, not put in the response.
	 */
	protected Map<String, Object> createErrorResult(Map<String, Object> message, Exception e){
		logger.error("An error occurred while requesting the service {}", e.getMessage());
		return MessageOperator.makeResponseMessage(
				MessageOperator.getFrom(message), 
				message, 
				ServiceResultContentOperator.createITypeContent(false, "RESULT_CODE_FAIL", "response is not received.")
			);
	}
	
	private static String createBaseUrl(final RemoteEntry entry) {
		String contextPath = entry.getContextPath();
		if("/".equals(contextPath) || contextPath.isEmpty()) {
			return entry.getProtocol()
				+ "://"
				+ entry.getHost()
				+ ":"
				+ entry.getPort();
		}
		return entry.getProtocol()
			+ "://"
			+ entry.getHost()
			+ ":"
			+ entry.getPort()
			+ contextPath;
	}

	/**
	 * True only for a non-successful standard result carrying RESULT_CODE_CONNECTION_FAIL; other
	 * failures are returned without retry.
	 */
	private static boolean isServiceFailed(final Object contents) throws ServiceResultContentException {
		return ServiceResultContentOperator.isStandardServiceResult(contents)
			&& ! ServiceResultContentOperator.isStandardServiceSuccess(contents)
			&& "RESULT_CODE_CONNECTION_FAIL".equals(ServiceResultContentOperator.getResultCode(contents));
	}

	private static boolean isServiceSucceed(final Object contents) {
		return ServiceResultContentOperator.isStandardServiceResult(contents)
			&& ServiceResultContentOperator.isStandardServiceSuccess(contents);
	}
}
