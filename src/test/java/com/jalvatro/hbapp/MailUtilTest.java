/*
 * Sends mail through MailUtil.sendSms to a GreenMail SMTP server on MAIL_PORT, which TestSupport
 * registers as spring.mail.port. It checks the subject and that each content argument arrives in
 * its own <p> element, in the two-content and one-content forms. The last call, made after the
 * server has stopped, checks that a failed send returns false instead of throwing.
 */
package com.jalvatro.hbapp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.jalvatro.hbapp.util.MailUtil;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class MailUtilTest extends TestSupport {

    @Autowired
    MailUtil mailUtil;

    @Test
    void sendSmsInBothTemplates() throws Exception {
        GreenMail greenMail = new GreenMail(new ServerSetup(MAIL_PORT, "127.0.0.1", "smtp"));
        greenMail.start();
        try {
            assertTrue(mailUtil.sendSms("u@example.com", "通知", "中文内容", "English content"));
            assertTrue(mailUtil.sendSms("u@example.com", "通知", "仅中文"));
            MimeMessage[] messages = greenMail.getReceivedMessages();
            assertEquals(2, messages.length);
            assertEquals("通知", messages[0].getSubject());
            String both = messages[0].getContent().toString();
            assertTrue(both.contains("<p>中文内容</p>") && both.contains("<p>English content</p>"), both);
            assertTrue(messages[1].getContent().toString().contains("<p>仅中文</p>"));
        } finally {
            greenMail.stop();
        }
        assertFalse(mailUtil.sendSms("u@example.com", "通知", "无服务器"));
    }
}
