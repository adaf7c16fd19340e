/*
 * Serializable article record with id, title, content and body text fields.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class AdviceEntity implements Serializable {
    public String articleId;
    public String title;
    public String content;
    public String body;
}
