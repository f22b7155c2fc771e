/*
 * Stand-in for MATLAB's engine library libeng.so (not MATLAB's): engOpen starts the stand-in's
 * MATLAB process (the start command, or "matlab" from PATH) and passes statements to it and its
 * output back through pipes. On the pipe: "<byte length>\n<statement>" one way; the prompt and
 * output ending in a 0 byte the other way (a 0 byte alone once the process is up).
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

typedef struct engine {
    pid_t pid;
    int toMatlab;
    int fromMatlab;
    char *buffer;
    int bufferSize;
} Engine;

static int writeAll(int fd, const char *data, size_t len) {
    while (len > 0) {
        ssize_t n = write(fd, data, len);
        if (n <= 0) {
            return 0;
        }
        data += n;
        len -= (size_t) n;
    }
    return 1;
}

/* Reads the reply up to its 0 byte into the output buffer, if one is set. */
static int readReply(Engine *ep) {
    int used = 0;
    char c;
    for (;;) {
        if (read(ep->fromMatlab, &c, 1) != 1) {
            return 0;
        }
        if (c == 0) {
            break;
        }
        if (ep->buffer != NULL && used < ep->bufferSize - 1) {
            ep->buffer[used++] = c;
        }
    }
    if (ep->buffer != NULL && ep->bufferSize > 0) {
        ep->buffer[used] = 0;
    }
    return 1;
}

Engine *engOpen(const char *startcmd) {
    int in[2], out[2];
    Engine *ep;
    pid_t pid;
    if (pipe(in) != 0 || pipe(out) != 0) {
        return NULL;
    }
    pid = fork();
    if (pid < 0) {
        return NULL;
    }
    if (pid == 0) {
        dup2(in[0], 0);
        dup2(out[1], 1);
        close(in[0]); close(in[1]); close(out[0]); close(out[1]);
        if (startcmd != NULL && startcmd[0] != 0) {
            execl("/bin/sh", "sh", "-c", startcmd, (char *) NULL);
        } else {
            execlp("matlab", "matlab", (char *) NULL);
        }
        _exit(127);
    }
    close(in[0]);
    close(out[1]);
    ep = calloc(1, sizeof(Engine));
    ep->pid = pid;
    ep->toMatlab = in[1];
    ep->fromMatlab = out[0];
    if (!readReply(ep)) {
        close(ep->toMatlab);
        close(ep->fromMatlab);
        waitpid(pid, NULL, 0);
        free(ep);
        return NULL;
    }
    return ep;
}

int engOutputBuffer(Engine *ep, char *buffer, int size) {
    ep->buffer = buffer;
    ep->bufferSize = size;
    if (buffer != NULL && size > 0) {
        buffer[0] = 0;
    }
    return 0;
}

int engEvalString(Engine *ep, const char *statement) {
    char header[32];
    size_t len = strlen(statement);
    snprintf(header, sizeof header, "%zu\n", len);
    if (!writeAll(ep->toMatlab, header, strlen(header)) || !writeAll(ep->toMatlab, statement, len)) {
        return 1;
    }
    return readReply(ep) ? 0 : 1;
}

int engClose(Engine *ep) {
    writeAll(ep->toMatlab, "4\nexit", 6);
    close(ep->toMatlab);
    close(ep->fromMatlab);
    waitpid(ep->pid, NULL, 0);
    free(ep);
    return 0;
}
