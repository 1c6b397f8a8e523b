/*
 * Builds and sends HTML mail by rendering a Thymeleaf template with the caller's text and handing
 * a MimeMessagePreparator to the injected JavaMailSender. The two sendSms overloads differ only in
 * template and variables: the four-argument one renders "mailTemplate" with both "message" and
 * "enMessage", and the three-argument one renders "mailTemplateZh" with "message" only. The public
 * constants are String.format patterns for notice texts that callers fill in, where a doubled %%
 * prints a literal percent sign; CreditInfoController fills CREATE_CREDIT_TEMPLATE.
 */
package com.jalvatro.hbapp.util;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.mail.javamail.MimeMessagePreparator;
import org.springframework.stereotype.Component;
import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.Context;

/**
 * Email发送util
 */
@Component
public class MailUtil {
    /**
     * Both fields are injected by Spring, so the class only works as a managed bean and not
     * through new.
     */
    @Autowired
    JavaMailSender jms;

    @Autowired
    TemplateEngine templateEngine;

    /**
     * 创建补充质押金通知模板
     */
    public static final String MAKEUP_POSITION_NOTICE_TEMPLATE = "【EXAMPLECO】您的借贷订单%s，已经接近平仓线，当前质押率为%s%%，请您尽快还清借币或补充质押金，避免造成经济损失。温馨提示：质押率超过85%%时系统会自动平仓";

    /**
     * 创建质押率超过85%,平仓通知模板
     */
    public static final String CLOSE_CREDIT_TEMPLATE = "【EXAMPLECO】当前系统质押率已经超过85%%，您的借贷订单已被平仓";

    /**
     * 创建订单发送钉钉模板
     */
    public static final String CREATE_CREDIT_TEMPLATE = "【EXAMPLECO】订单%s创建成功，质押币种%s，当前质押率为%s%%，平仓质押率为%s%%，祝您使用愉快";


    /**
     * 发送Email（中英文模板）
     *
     * @param sendToEmail 对方邮箱
     */
    public boolean sendSms(String sendToEmail, String subject,
                           final String content, final String enContent) {
        boolean flag = false;
        // The lambda does not run here; JavaMailSender.send calls it while building the message,
        // so template rendering happens inside the try block below.
        MimeMessagePreparator messagePreparator = mimeMessage -> {
            MimeMessageHelper message = new MimeMessageHelper(mimeMessage);
            message.setFrom("EXAMPLECO<support@exampleco.example>");
            message.setTo(sendToEmail);
            message.setSubject(subject);

            Context htmlContext = new Context();

            htmlContext.setVariable("message", content);
            htmlContext.setVariable("enMessage", enContent);

            String mailContent = templateEngine.process("mailTemplate", htmlContext);
            // The second argument true marks the rendered text as HTML rather than plain text.
            message.setText(mailContent, true);

        };
        try {
            jms.send(messagePreparator);
            // This line is reached only when send returns normally, so true means the mail was
            // handed to the sender.
            flag = true;
        } catch (MailException e) {
            // A MailException is printed instead of rethrown, so the caller sees only false.
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 发送Email（中文模板）
     */
    public boolean sendSms(String sendToEmail, String subject,
                           final String content) {
        boolean flag = false;
        MimeMessagePreparator messagePreparator = mimeMessage -> {
            MimeMessageHelper message = new MimeMessageHelper(mimeMessage);
            message.setFrom("EXAMPLECO<support@exampleco.example>");
            message.setTo(sendToEmail);
            message.setSubject(subject);

            Context htmlContext = new Context();

            htmlContext.setVariable("message", content);
            // This follows the same flow as the bilingual overload, but the Chinese-only template
            // gets just the "message" variable.
            String mailContent = templateEngine.process("mailTemplateZh", htmlContext);
            message.setText(mailContent, true);

        };
        try {
            jms.send(messagePreparator);
            flag = true;
        } catch (MailException e) {
            e.printStackTrace();
        }
        return flag;
    }


}
