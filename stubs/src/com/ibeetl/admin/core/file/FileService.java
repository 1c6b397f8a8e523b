// Stand-in for the admin framework's FileService: the controllers inject it, nothing calls it.
package com.ibeetl.admin.core.file;

import org.springframework.stereotype.Service;

@Service
public class FileService {
}
