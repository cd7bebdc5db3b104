/*
 * Sends an EmailMessage over authenticated SMTP, reading the server, credentials and a monitoring
 * copy address from UProperty. sendEmail adds the message's recipients plus a BCC to that address,
 * wraps the body and any files in a multipart, and sends it. On any exception it calls sendError,
 * which mails the exception text to the same address, and then returns false. sendError prints its
 * own failures instead of throwing them.
 */
package com.privirio.util.email;

import com.privirio.util.prop.UProperty;

import java.io.File;
import java.util.Iterator;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class Emailer {
	
	public static Boolean sendEmail(EmailMessage msg) {

		try {
			Properties props = System.getProperties();

			// These puts change System.getProperties() itself, so the settings stay set for other
			// code in the JVM after this call.
			props.put("mail.smtp.host",UProperty.getInstance().getProperty("SMTP_Server"));
			props.put("mail.transport.protocol","smtp://");
			props.put("mail.smtp.auth","true");
			// With sendpartial, JavaMail still delivers to the valid addresses when some are
			// rejected, but then throws. In that case this method returns false and mails an
			// error, even though some recipients got the message.
			props.put("mail.smtp.sendpartial","true");

			// SMTP credentials come from the application properties
			String user = UProperty.getInstance().getProperty("SMTP_Username");
			String password = UProperty.getInstance().getProperty("SMTP_Password");

			Authenticator auth = new PopupAuthenticator(user,password);
			Session session = Session.getInstance(props,auth);
		
			MimeMessage message = new MimeMessage(session);

			// Placeholder content; setContent(multi) replaces it before sending.
			message.setDataHandler(new DataHandler(new ByteArrayDataSource("","text/plain")));
			
			// register the content handlers needed for the MIME types used below
			MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();

			mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
			mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
			mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
			mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
			mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");

			CommandMap.setDefaultCommandMap(mc);
			// An empty from, as the no-argument EmailMessage constructor leaves it, and a from
			// that InternetAddress rejects both fall back to the same fixed sender.
			if (msg.from.equals("")) {
				message.setFrom(new InternetAddress("desk@corp.example","Trading Desk (Example Corp)"));
			} else {
				try {
					message.setFrom(new InternetAddress(msg.from));
				} catch (Exception e){
					message.setFrom(new InternetAddress("desk@corp.example","Trading Desk (Example Corp)"));
				}
			}
			
			
			message.addRecipients(Message.RecipientType.TO,msg.getTo());
			message.addRecipients(Message.RecipientType.CC,msg.getCC());
			
			message.addRecipients(Message.RecipientType.BCC,msg.getBCC());
			// Every message also goes as a BCC to the SMTP_DefaultSend address, the same address
			// sendError writes to.
			message.addRecipient(Message.RecipientType.BCC,
					              new InternetAddress(UProperty.getInstance().getProperty("SMTP_DefaultSend"),"Coop Monitor"));
			
			message.setSubject(msg.getSubject());

			BodyPart body=null;
			
			Multipart multi = new MimeMultipart();
			
			// The message text is always the first body part, and any attachments follow it in
			// list order.
			if (msg.isHTML) 
			{
				body = new MimeBodyPart();
				body.setContent(msg.getMsg(),"text/html");

				multi.addBodyPart(body);
			} else {
				body = new MimeBodyPart();
				body.setText(msg.getMsg());
				multi.addBodyPart(body);			
			}
			
			if (msg.getAttachments().size() != 0) {
				
				Iterator<String> it = msg.getAttachments().iterator();
				while (it.hasNext()) {
					body = new MimeBodyPart();
					String current = it.next();
					// Only the last path element names the attachment, so "/tmp/reports/q1.csv"
					// arrives as "q1.csv". The data still comes from the full path.
					String filename = new File(current).getName();
					DataSource src = new FileDataSource(current);
					body.setDataHandler(new DataHandler(src));
					body.setFileName(filename);
					multi.addBodyPart(body);
				}
			}
			message.setContent(multi);
			Transport.send(message);
			return true;
		} catch (Exception e) {
			
			// report the failure by mail to the default address
			sendError(e.toString());
			return false;
		}

	}
	
	/**
	 * Builds its own session with debug output to stdout and sends errorString under a fixed
	 * subject. Any failure here is printed, so calling this from sendEmail's catch block does not
	 * throw.
	 */
	public static void sendError(String errorString) {
		try {
			Properties props = System.getProperties();

			props.put("mail.smtp.host",UProperty.getInstance().getProperty("SMTP_Server"));
			props.put("mail.transport.protocol","smtp://");
			props.put("mail.smtp.auth","true");
			props.put("mail.smtp.sendpartial","true");

			// SMTP credentials come from the application properties
			String user = UProperty.getInstance().getProperty("SMTP_Username");
			String password = UProperty.getInstance().getProperty("SMTP_Password");

			Authenticator auth = new PopupAuthenticator(user,password);
			Session session = Session.getInstance(props,auth);
			session.setDebug(true);
			session.setDebugOut(System.out);
			
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress("alerts@corp.example","Alert Service"));
			message.addRecipient(Message.RecipientType.TO,
									new InternetAddress(UProperty.getInstance().getProperty("SMTP_DefaultSend"),"Coop Monitor"));
			message.setSubject(" ERROR ERROR ");
			
			
			message.setText(errorString);
			Transport.send(message);
			
		} catch (Exception e) {
			System.out.println(e.toString());
		}

	}

	
	/**
	 * Manual check that sends one HTML test message through the configured SMTP settings.
	 */
	static public void main(String[] args) {
		EmailMessage msg = new EmailMessage();
		msg.addTo("team@corp.example");
		
		msg.isHTML = true;
		msg.subject = "Test";
		msg.msg = "<html><body><p> tester</body></html>";
		sendEmail(msg);
	}
	
	
}
