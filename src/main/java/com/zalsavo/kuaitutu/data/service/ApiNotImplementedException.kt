package com.zalsavo.kuaitutu.data.service

/** 服务端尚未提供该接口（404），调用方改走本地生成。 */
class ApiNotImplementedException(message: String) : Exception(message)
