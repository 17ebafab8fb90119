/*
 * Stands in for libhutiannet_android_jni.so, the private tunnel's native library (not in the
 * repo). It keeps tunnels in a registry by handle and serves each forward as a real loopback
 * listener on 127.0.0.1 that relays to targetHost:targetPort: TCP clients are piped both ways to
 * their own target connection, UDP datagrams go to the target and replies back to the last
 * sender. The connector endpoint and relay token are carried but no relay server is reached, so
 * no transport is ever selected. Having no path of its own to rebind, a tunnel told that the
 * network changed reports its data plane stopped, and the Java side rebuilds it. Plain POSIX and
 * pthreads, no architecture-specific code.
 */
#include <jni.h>

#include <errno.h>
#include <netdb.h>
#include <netinet/in.h>
#include <arpa/inet.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define JNI_NAME(n) Java_chat_vibeforge_hutian_HutiannetNativePrivateTunnel_##n

/** One local listener and what it relays to. */
typedef struct forward {
    long id;
    int port;
    int udp;
    int fd;
    int wake[2]; /* a byte on wake[1] stops the listener thread */
    int upstream; /* UDP only: the socket connected to the target */
    char host[256];
    int target_port;
    char *endpoint;
    char *token;
    pthread_t thread;
    struct forward *next;
} forward;

/** One accepted TCP client and its target connection. */
typedef struct conn {
    long forward_id;
    int client;
    int target;
    struct conn *next;
} conn;

typedef struct tunnel {
    jlong handle;
    int stopped;
    char *map;
    forward *forwards;
    struct tunnel *next;
} tunnel;

/* One lock guards the registry, every forward list and the connection list. */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static tunnel *tunnels;
static conn *conns;
static jlong next_handle = 1;
static long next_forward_id = 1;

static void throw_new(JNIEnv *env, const char *cls, const char *msg) {
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL) (*env)->ThrowNew(env, c, msg);
}

static char *dup_string(JNIEnv *env, jstring s) {
    if (s == NULL) return strdup("");
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars != NULL ? chars : "");
    if (chars != NULL) (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

/* Caller holds lock. */
static tunnel *find_tunnel(jlong handle) {
    for (tunnel *t = tunnels; t != NULL; t = t->next) {
        if (t->handle == handle) return t;
    }
    return NULL;
}

/* Caller holds lock. */
static forward *find_forward(tunnel *t, int port) {
    for (forward *f = t->forwards; f != NULL; f = f->next) {
        if (f->port == port) return f;
    }
    return NULL;
}

/* Caller holds lock. */
static int forward_exists(long id) {
    for (tunnel *t = tunnels; t != NULL; t = t->next) {
        for (forward *f = t->forwards; f != NULL; f = f->next) {
            if (f->id == id) return 1;
        }
    }
    return 0;
}

static int connect_target(const char *host, int port, int socktype) {
    char service[16];
    struct addrinfo hints, *res = NULL;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = socktype;
    snprintf(service, sizeof service, "%d", port);
    if (getaddrinfo(host, service, &hints, &res) != 0) return -1;
    int fd = -1;
    for (struct addrinfo *a = res; a != NULL; a = a->ai_next) {
        fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
        if (fd < 0) continue;
        if (connect(fd, a->ai_addr, a->ai_addrlen) == 0) break;
        close(fd);
        fd = -1;
    }
    freeaddrinfo(res);
    return fd;
}

/* Writes all of buf; returns 0 on success. */
static int write_all(int fd, const char *buf, ssize_t n) {
    while (n > 0) {
        ssize_t w = send(fd, buf, (size_t) n, MSG_NOSIGNAL);
        if (w < 0) {
            if (errno == EINTR) continue;
            return -1;
        }
        buf += w;
        n -= w;
    }
    return 0;
}

/* Moves one read from one side to the other; end of stream is passed on as a half close. */
static int pump(int from, int to, char *buf, size_t size, int *open) {
    ssize_t n = recv(from, buf, size, 0);
    if (n <= 0) {
        *open = 0;
        shutdown(to, SHUT_WR);
        return 0;
    }
    return write_all(to, buf, n);
}

/** Pipes one TCP client to its target until both directions end or the forward closes. */
static void *tcp_relay(void *arg) {
    conn *c = arg;
    char host[256];
    int target_port = 0;
    pthread_mutex_lock(&lock);
    for (tunnel *t = tunnels; t != NULL && target_port == 0; t = t->next) {
        for (forward *f = t->forwards; f != NULL; f = f->next) {
            if (f->id == c->forward_id) {
                memcpy(host, f->host, sizeof host);
                target_port = f->target_port;
                break;
            }
        }
    }
    pthread_mutex_unlock(&lock);
    c->target = target_port != 0 ? connect_target(host, target_port, SOCK_STREAM) : -1;
    pthread_mutex_lock(&lock);
    // The forward may have closed while the target was dialled; then the client is dropped.
    if (c->target < 0 || !forward_exists(c->forward_id)) {
        pthread_mutex_unlock(&lock);
        close(c->client);
        if (c->target >= 0) close(c->target);
        free(c);
        return NULL;
    }
    c->next = conns;
    conns = c;
    pthread_mutex_unlock(&lock);

    char buf[16384];
    int open_in = 1, open_out = 1; /* client->target, target->client */
    while (open_in || open_out) {
        struct pollfd p[2] = {
            {c->client, open_in ? POLLIN : 0, 0},
            {c->target, open_out ? POLLIN : 0, 0},
        };
        if (poll(p, 2, -1) < 0) {
            if (errno == EINTR) continue;
            break;
        }
        if ((p[0].revents & (POLLERR | POLLNVAL)) || (p[1].revents & (POLLERR | POLLNVAL))) break;
        if (open_in && (p[0].revents & (POLLIN | POLLHUP)) && pump(c->client, c->target, buf, sizeof buf, &open_in) != 0) break;
        if (open_out && (p[1].revents & (POLLIN | POLLHUP)) && pump(c->target, c->client, buf, sizeof buf, &open_out) != 0) break;
    }
    pthread_mutex_lock(&lock);
    for (conn **pp = &conns; *pp != NULL; pp = &(*pp)->next) {
        if (*pp == c) {
            *pp = c->next;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    close(c->client);
    close(c->target);
    free(c);
    return NULL;
}

/** Accepts TCP clients until the forward's wake pipe fires. */
static void *tcp_accept_loop(void *arg) {
    forward *f = arg;
    for (;;) {
        struct pollfd p[2] = {{f->fd, POLLIN, 0}, {f->wake[0], POLLIN, 0}};
        if (poll(p, 2, -1) < 0) {
            if (errno == EINTR) continue;
            return NULL;
        }
        if (p[1].revents) return NULL;
        if (!(p[0].revents & POLLIN)) continue;
        int client = accept(f->fd, NULL, NULL);
        if (client < 0) continue;
        conn *c = calloc(1, sizeof *c);
        c->forward_id = f->id;
        c->client = client;
        pthread_t t;
        if (pthread_create(&t, NULL, tcp_relay, c) != 0) {
            close(client);
            free(c);
        } else {
            pthread_detach(t);
        }
    }
}

/** Moves datagrams between local senders and the target until the wake pipe fires. */
static void *udp_loop(void *arg) {
    forward *f = arg;
    struct sockaddr_storage last;
    socklen_t last_len = 0;
    char buf[65536];
    for (;;) {
        struct pollfd p[3] = {
            {f->fd, POLLIN, 0}, {f->upstream, POLLIN, 0}, {f->wake[0], POLLIN, 0},
        };
        if (poll(p, 3, -1) < 0) {
            if (errno == EINTR) continue;
            return NULL;
        }
        if (p[2].revents) return NULL;
        if (p[0].revents & POLLIN) {
            struct sockaddr_storage from;
            socklen_t from_len = sizeof from;
            ssize_t n = recvfrom(f->fd, buf, sizeof buf, 0, (struct sockaddr *) &from, &from_len);
            if (n >= 0) {
                last = from;
                last_len = from_len;
                send(f->upstream, buf, (size_t) n, MSG_NOSIGNAL);
            }
        }
        if (p[1].revents & POLLIN) {
            // A refused send shows up here as an error; reading clears it.
            ssize_t n = recv(f->upstream, buf, sizeof buf, 0);
            if (n >= 0 && last_len > 0) {
                sendto(f->fd, buf, (size_t) n, 0, (struct sockaddr *) &last, last_len);
            }
        }
    }
}

/* Closes the forward's open sockets, and its wake pipe once made, then frees it. */
static void free_forward(forward *f, int wake_open) {
    if (f->fd >= 0) close(f->fd);
    if (f->upstream >= 0) close(f->upstream);
    if (wake_open) {
        close(f->wake[0]);
        close(f->wake[1]);
    }
    free(f->endpoint);
    free(f->token);
    free(f);
}

/* Stops a forward that is already unlinked: wakes and joins its thread, then frees its port. */
static void destroy_forward(forward *f) {
    char b = 1;
    while (write(f->wake[1], &b, 1) < 0 && errno == EINTR) {}
    pthread_join(f->thread, NULL);
    free_forward(f, 1);
}

/* Caller holds lock: unlinks the forward on port and shuts its connections. */
static forward *detach_forward(tunnel *t, int port) {
    for (forward **pp = &t->forwards; *pp != NULL; pp = &(*pp)->next) {
        forward *f = *pp;
        if (f->port != port) continue;
        *pp = f->next;
        for (conn *c = conns; c != NULL; c = c->next) {
            if (c->forward_id == f->id) {
                shutdown(c->client, SHUT_RDWR);
                shutdown(c->target, SHUT_RDWR);
            }
        }
        return f;
    }
    return NULL;
}

/* Binds 127.0.0.1:port (0 = any); returns the fd or -1, and the bound port in *bound. */
static int bind_loopback(int socktype, int port, int *bound) {
    int fd = socket(AF_INET, socktype, 0);
    if (fd < 0) return -1;
    int one = 1;
    setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one);
    struct sockaddr_in a;
    memset(&a, 0, sizeof a);
    a.sin_family = AF_INET;
    a.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    a.sin_port = htons((unsigned short) port);
    socklen_t len = sizeof a;
    if (bind(fd, (struct sockaddr *) &a, sizeof a) != 0
        || (socktype == SOCK_STREAM && listen(fd, 64) != 0)
        || getsockname(fd, (struct sockaddr *) &a, &len) != 0) {
        close(fd);
        return -1;
    }
    *bound = ntohs(a.sin_port);
    return fd;
}

static jint open_forward(JNIEnv *env, jlong handle, jstring endpoint, jstring token, jstring host,
                         jint target_port, jint requested_port, int udp) {
    char *target_host = dup_string(env, host);
    if (target_host[0] == '\0' || strlen(target_host) >= 256 || target_port < 1
        || target_port > 65535) {
        free(target_host);
        throw_new(env, "java/lang/IllegalArgumentException", "invalid target");
        return 0;
    }
    if (requested_port < 0 || requested_port > 65535) {
        free(target_host);
        return 0;
    }
    forward *f = calloc(1, sizeof *f);
    f->udp = udp;
    f->upstream = -1;
    f->target_port = target_port;
    memcpy(f->host, target_host, strlen(target_host) + 1);
    free(target_host);
    f->endpoint = dup_string(env, endpoint);
    f->token = dup_string(env, token);
    if (udp) {
        // A connected UDP socket sends without waiting for the target.
        f->upstream = connect_target(f->host, target_port, SOCK_DGRAM);
        if (f->upstream < 0) {
            free(f->endpoint);
            free(f->token);
            free(f);
            throw_new(env, "java/lang/IllegalArgumentException", "invalid target");
            return 0;
        }
    }
    pthread_mutex_lock(&lock);
    tunnel *t = find_tunnel(handle);
    if (t == NULL || t->stopped) {
        pthread_mutex_unlock(&lock);
        if (f->upstream >= 0) close(f->upstream);
        free(f->endpoint);
        free(f->token);
        free(f);
        throw_new(env, "java/lang/IllegalStateException",
                  t == NULL ? "private tunnel is not running" : "private tunnel data plane stopped");
        return 0;
    }
    // A port the kernel picks is redrawn while another forward of this tunnel holds it, since
    // Java keys forwards by port alone.
    f->fd = -1;
    for (int attempt = 0; attempt < 8 && f->fd < 0; attempt++) {
        f->fd = bind_loopback(udp ? SOCK_DGRAM : SOCK_STREAM, requested_port, &f->port);
        if (f->fd >= 0 && find_forward(t, f->port) != NULL) {
            close(f->fd);
            f->fd = -1;
            if (requested_port != 0) break;
        }
    }
    if (f->fd < 0 || pipe(f->wake) != 0) {
        pthread_mutex_unlock(&lock);
        free_forward(f, 0);
        return 0;
    }
    f->id = next_forward_id++;
    if (pthread_create(&f->thread, NULL, udp ? udp_loop : tcp_accept_loop, f) != 0) {
        pthread_mutex_unlock(&lock);
        free_forward(f, 1);
        return 0;
    }
    f->next = t->forwards;
    t->forwards = f;
    jint port = f->port;
    pthread_mutex_unlock(&lock);
    return port;
}

JNIEXPORT jlong JNICALL JNI_NAME(nativeCreate)(JNIEnv *env, jclass cls, jstring key, jstring map) {
    (void) cls;
    (void) key; // the key would authenticate to the relay, which the stand-in never reaches
    tunnel *t = calloc(1, sizeof *t);
    t->map = dup_string(env, map);
    pthread_mutex_lock(&lock);
    t->handle = next_handle++;
    t->next = tunnels;
    tunnels = t;
    pthread_mutex_unlock(&lock);
    return t->handle;
}

JNIEXPORT void JNICALL JNI_NAME(nativeUpdateNetworkMap)(JNIEnv *env, jclass cls, jlong handle,
                                                        jstring map) {
    (void) cls;
    char *copy = dup_string(env, map);
    pthread_mutex_lock(&lock);
    tunnel *t = find_tunnel(handle);
    if (t != NULL) {
        free(t->map);
        t->map = copy;
    }
    pthread_mutex_unlock(&lock);
    if (t == NULL) {
        free(copy);
        throw_new(env, "java/lang/IllegalStateException", "private tunnel is not running");
    }
}

JNIEXPORT jint JNICALL JNI_NAME(nativeOpenTcpForward)(JNIEnv *env, jclass cls, jlong handle,
        jstring endpoint, jstring token, jstring host, jint target_port, jint requested_port) {
    (void) cls;
    return open_forward(env, handle, endpoint, token, host, target_port, requested_port, 0);
}

JNIEXPORT jint JNICALL JNI_NAME(nativeOpenUdpForward)(JNIEnv *env, jclass cls, jlong handle,
        jstring endpoint, jstring token, jstring host, jint target_port, jint requested_port) {
    (void) cls;
    return open_forward(env, handle, endpoint, token, host, target_port, requested_port, 1);
}

JNIEXPORT jint JNICALL JNI_NAME(nativeSelectedTransport)(JNIEnv *env, jclass cls, jlong handle) {
    (void) env;
    (void) cls;
    (void) handle;
    return 0; // no relay is reached, so no transport is selected
}

JNIEXPORT jboolean JNICALL JNI_NAME(nativeIsHealthy)(JNIEnv *env, jclass cls, jlong handle) {
    (void) env;
    (void) cls;
    pthread_mutex_lock(&lock);
    tunnel *t = find_tunnel(handle);
    jboolean healthy = t != NULL && !t->stopped;
    pthread_mutex_unlock(&lock);
    return healthy;
}

JNIEXPORT void JNICALL JNI_NAME(nativeCloseForward)(JNIEnv *env, jclass cls, jlong handle,
                                                    jint port) {
    (void) env;
    (void) cls;
    pthread_mutex_lock(&lock);
    tunnel *t = find_tunnel(handle);
    forward *f = t != NULL ? detach_forward(t, port) : NULL;
    pthread_mutex_unlock(&lock);
    if (f != NULL) destroy_forward(f);
}

JNIEXPORT jboolean JNICALL JNI_NAME(nativeIsForwardActive)(JNIEnv *env, jclass cls, jlong handle,
                                                           jint port) {
    (void) env;
    (void) cls;
    pthread_mutex_lock(&lock);
    tunnel *t = find_tunnel(handle);
    jboolean active = t != NULL && find_forward(t, port) != NULL;
    pthread_mutex_unlock(&lock);
    return active;
}

JNIEXPORT void JNICALL JNI_NAME(nativeNetworkChanged)(JNIEnv *env, jclass cls, jlong handle) {
    (void) cls;
    pthread_mutex_lock(&lock);
    tunnel *t = find_tunnel(handle);
    // With no relay path to move, the stand-in cannot rebind by itself: it marks the data plane
    // stopped and leaves the rebuild to Java. An unknown handle is ignored.
    if (t != NULL) t->stopped = 1;
    pthread_mutex_unlock(&lock);
    if (t != NULL) {
        throw_new(env, "java/lang/IllegalStateException",
                  "private tunnel data plane stopped: network changed");
    }
}

JNIEXPORT void JNICALL JNI_NAME(nativeClose)(JNIEnv *env, jclass cls, jlong handle) {
    (void) env;
    (void) cls;
    pthread_mutex_lock(&lock);
    tunnel *t = NULL;
    for (tunnel **pp = &tunnels; *pp != NULL; pp = &(*pp)->next) {
        if ((*pp)->handle == handle) {
            t = *pp;
            *pp = t->next;
            break;
        }
    }
    forward *detached = NULL;
    while (t != NULL && t->forwards != NULL) {
        forward *f = detach_forward(t, t->forwards->port);
        f->next = detached;
        detached = f;
    }
    pthread_mutex_unlock(&lock);
    while (detached != NULL) {
        forward *next = detached->next;
        destroy_forward(detached);
        detached = next;
    }
    if (t != NULL) {
        free(t->map);
        free(t);
    }
}
