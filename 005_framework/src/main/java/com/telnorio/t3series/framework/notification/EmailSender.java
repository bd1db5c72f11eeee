/*
 * Sends HTML mail over SMTP with Commons Email. Host, port, SSL-on-connect and STARTTLS are fixed
 * per instance. Each send builds a new HtmlEmail, logs in with the sender's address and password,
 * uses that address as From, adds the recipients and sets an HTML body with a plain-text fallback.
 * The second overload also skips blank recipients and attaches files.
 */
package com.telnorio.t3series.framework.notification;

import java.net.URL;
import java.util.List;

import org.apache.commons.mail.DefaultAuthenticator;
import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.HtmlEmail;

public class EmailSender {
	
	private String hostName;
	private int portNumber;
	private boolean sslOnConnect;
	private boolean startTls;

	public EmailSender(String hostName, int portNumber) {
		// The two-argument form turns on both SSL on connect and STARTTLS.
		this(hostName, portNumber, true, true);
	}
	
	public EmailSender(String hostName, int portNumber, boolean sslOnConnect, boolean startTls) {
		this.hostName = hostName;
		this.portNumber = portNumber;
		this.sslOnConnect = sslOnConnect;
		this.startTls = startTls;
	}
	
	/**
	 * Every list entry goes to addTo unchecked, unlike the attachment overload, which skips null
	 * and empty addresses. Any failure from Commons Email is thrown to the caller.
	 */
	public void sendEmail(String userMailAddrss, String userPassword, List<String> toMailAddressList, String subject, String message) throws Exception{
		HtmlEmail email = new HtmlEmail();
		
		email.setHostName(hostName);
		email.setSmtpPort(portNumber);
		email.setSSLOnConnect(sslOnConnect);
		email.setStartTLSEnabled(startTls);
		email.setAuthenticator(new DefaultAuthenticator(userMailAddrss, userPassword));
		email.setFrom(userMailAddrss);
		
		/* To address 설정 multiple */
		for(String toMailAddress : toMailAddressList) {			
			email.addTo(toMailAddress);
		}
		
		email.setSubject(subject);
		email.setHtmlMsg(message);
		/* In case of not support HTML message */
		email.setTextMsg("Your email client does not support HTML messages");
		
		email.send();
	}
	
	public void sendEmail(String userMailAddrss, String userPassword, List<String> toMailAddressList, String subject, String message, List<String> filePaths) throws Exception{
		HtmlEmail email = new HtmlEmail();
		
		email.setHostName(hostName);
		email.setSmtpPort(portNumber);
		email.setSSLOnConnect(sslOnConnect);
		email.setStartTLSEnabled(startTls);
		email.setAuthenticator(new DefaultAuthenticator(userMailAddrss, userPassword));
		email.setFrom(userMailAddrss);
		
		/* To address 설정 multiple */
		for(String toMailAddress : toMailAddressList) {
			// Null and empty addresses are skipped rather than passed to addTo.
			if(toMailAddress != null && !"".equals(toMailAddress)){
				email.addTo(toMailAddress);
			}
		}
		
		email.setSubject(subject);
		email.setHtmlMsg(message);
		/* In case of not support HTML message */
		email.setTextMsg("Your email client does not support HTML messages");
		
		/* 파일 경로 list 값 넘겨 받아 파일 첨부하기 위한 부분 */
		for(String filePath : filePaths) {
			// Null and empty paths are skipped, so a list of blanks sends the mail with no
			// attachments.
			if(filePath != null && !"".equals(filePath)){
				EmailAttachment attachment = new EmailAttachment();
				// Any value starting with "http", including "https", is attached from that URL;
				// every other value is read as a local file path.
				if(filePath.startsWith("http")) {
					attachment.setURL(new URL(filePath));
				}else {
					attachment.setPath(filePath);
				}				
				// No attachment name is set, so the library chooses the name shown to the
				// receiver.
				attachment.setDisposition(EmailAttachment.ATTACHMENT);
				/* 첨부파일 이름... 지금은 파일 이름 그대로 사용 */
				email.attach(attachment);
			}			
		}		
		
		email.send();
	}
	
	/**
	 * Shows only host and port, for example "mailhost:25", never the login.
	 */
	public String toString() {
		return hostName + ":" + portNumber;
	}

}
