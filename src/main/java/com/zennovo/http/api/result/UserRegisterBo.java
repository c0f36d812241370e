/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.zennovo.http.api.result;

public class UserRegisterBo
{
}
