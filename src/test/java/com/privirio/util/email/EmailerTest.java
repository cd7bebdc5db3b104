/*
 * Sends mail through Emailer to a GreenMail SMTP server running in this JVM and checks what
 * arrives: recipients, sender, subject, body and attachment parts. The server accepts the user and
 * password set on the extension, and mail.smtp.port is set to its test port before any test runs.
 */
package com.privirio.util.email;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

class EmailerTest {

	// SMTP_Username and SMTP_Password of properties.xml
	@RegisterExtension
	static GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP)
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("desk", "desk-secret"));

	/**
	 * The port is passed only as a system property, so Emailer is expected to read it on each
	 * send; the last test changes it and calls this method again to restore it.
	 */
	@BeforeAll
	static void port() {
		System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
	}

	@Test
	void aPlainMessageReachesEveryRecipientWithItsAttachments(@TempDir Path dir) throws Exception {
		Path report = Files.writeString(dir.resolve("report.xls"), "RY\t0.05\n");
		Path notes = Files.writeString(dir.resolve("notes.txt"), "notes");
		EmailMessage msg = new EmailMessage("trader@corp.example", "to@to.example", "Volumes", "See attached.");
		msg.addCC("cc@cc.example");
		msg.addBCC("bcc@bcc.example");
		msg.addAttachment(report.toString());
		msg.addAttachment(notes.toString());
		assertTrue(Emailer.sendEmail(msg));

		// one copy a recipient, SMTP_DefaultSend among them
		assertEquals(4, mail.getReceivedMessages().length);
		// GreenMail creates a user for each address it delivers to, so finding each address shows
		// that it received a copy.
		for (String to : new String[] { "to@to.example", "cc@cc.example", "bcc@bcc.example", "monitor@corp.example" })
			assertNotNull(mail.getUserManager().getUserByEmail(to), to);
		MimeMessage received = mail.getReceivedMessages()[0];
		assertEquals("Volumes", received.getSubject());
		assertEquals("trader@corp.example", received.getFrom()[0].toString());
		MimeMultipart parts = (MimeMultipart) received.getContent();
		// The multipart holds the text body first, then the attachments in the order they were
		// added, each named by its file name without the folder.
		assertEquals(3, parts.getCount());
		assertEquals("See attached.", parts.getBodyPart(0).getContent());
		assertEquals("report.xls", parts.getBodyPart(1).getFileName());
		assertEquals("notes.txt", parts.getBodyPart(2).getFileName());
	}

	@Test
	void mainSendsHtmlFromTheDeskAddress() throws Exception {
		// main builds its own message; the test expects the subject "Test", an HTML first part and
		// a sender containing the desk address.
		Emailer.main(new String[0]);
		MimeMessage received = mail.getReceivedMessages()[0];
		assertEquals("Test", received.getSubject());
		assertTrue(received.getFrom()[0].toString().contains("desk@corp.example"));
		MimeMultipart parts = (MimeMultipart) received.getContent();
		assertTrue(parts.getBodyPart(0).getContentType().startsWith("text/html"));
	}

	@Test
	void anAddressThatDoesNotParseIsLeftOut() throws Exception {
		EmailMessage msg = new EmailMessage("", "not an address", "Partial", "text");
		msg.addTo("to@to.example");
		msg.addCC("also not an address");
		assertTrue(Emailer.sendEmail(msg));
		assertEquals(2, mail.getReceivedMessages().length);
		assertNotNull(mail.getUserManager().getUserByEmail("to@to.example"));
	}

	@Test
	void withNoServerListeningSendEmailIsFalse() {
		// Nothing listens on port 1, so the connection fails and sendEmail answers false instead
		// of throwing; finally puts the test port back for the other tests.
		System.setProperty("mail.smtp.port", "1");
		try {
			assertFalse(Emailer.sendEmail(new EmailMessage("", "to@to.example", "Lost", "text")));
		} finally {
			port();
		}
	}
}
